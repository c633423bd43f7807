package com.zoho.yali.config.base;

import java.io.Serializable;

/**
 * Marks a generated config class, which YConfigFactory keeps in a serialized file.
 */
public interface YaliConfig extends Serializable {
}

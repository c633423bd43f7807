/*
 * start is shared with PushNotificationHostTest, which passes port 0; main adds one signed-in user
 * and the input loop. Each typed line goes synchronously to every open session of the endpoint,
 * and end of input stops and destroys Tomcat.
 */
package com.zoho.yali.example;

import com.zoho.authentication.AuthenticationUtil;
import com.zoho.yali.pushnotification.PushNotifier;
import com.zoho.yali.pushnotification.config.EndpointConfigurator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.servlets.DefaultServlet;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.websocket.server.WsSci;

/**
 * The start: serves the endpoints of application.conf in embedded Tomcat, signs one user in with
 * the sign-in stand-in, and pushes each line typed on standard input to the open sessions of one
 * endpoint. Arguments: [port [endpoint]], by default 8080 and chat.
 */
public class ExampleServer {

	/**
	 * Starts Tomcat on the port (0 takes a free one); its WsSci calls EndpointConfigurator as a
	 * scanning container would.
	 */
	public static Tomcat start(int port) throws IOException, LifecycleException {
		Tomcat tomcat = new Tomcat();
		// A fresh temporary base directory keeps Tomcat's work files out of the working directory.
		tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
		tomcat.setPort(port);
		Context context = tomcat.addContext("", null);
		// Lets the context see application.conf and the caller's classes under exec:java.
		context.setParentClassLoader(ExampleServer.class.getClassLoader());
		context.addServletContainerInitializer(new WsSci(), Collections.singleton(EndpointConfigurator.class));
		// Tomcat answers 404 to the upgrade unless the context maps some servlet.
		Tomcat.addServlet(context, "default", new DefaultServlet());
		context.addServletMappingDecoded("/", "default");
		// Creates the connector on the set port if none exists yet.
		tomcat.getConnector();
		tomcat.start();
		return tomcat;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String endpoint = args.length > 1 ? args[1] : "chat";
		Tomcat tomcat = start(port);
		// Signs in before any client connects, because the handshake refuses a connection when
		// nobody is signed in.
		AuthenticationUtil.signIn(1L, "example", 1L);
		// getLocalPort gives the bound port, which differs from the argument when that was 0.
		System.out.println("Serving ws://localhost:" + tomcat.getConnector().getLocalPort() + "/" + endpoint
				+ " ; each line typed here is pushed to its open sessions");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			// An effectively final copy, because the lambda cannot capture the loop variable.
			String text = line;
			PushNotifier.notifyEndpoint(endpoint, sessionProps -> text, true);
		}
		tomcat.stop();
		tomcat.destroy();
	}
}

/*
 * One Tomcat serves every test, started on a free port through ExampleServer.start. Before each
 * test, both sign-in utilities are signed out and EVENTS is emptied. After each test, all client
 * sessions are closed and the test waits until chat, news and handlers hold no live values, so no
 * test sees another's sessions. getLiveValue(endpoint) holds one entry per open session, and an
 * entry is null until that session's client sends something; connect and the tests poll it.
 */
package com.zoho.yali.pushnotification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.typesafe.config.ConfigFactory;
import com.zoho.authentication.AuthenticationUtil;
import com.zoho.yali.core.auth.UserInfoUtil;
import com.zoho.yali.example.ExampleServer;
import com.zoho.yali.pushnotification.message.DefaultStringMsgHandler;

import java.net.URI;
import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.websocket.ClientEndpointConfig;
import javax.websocket.CloseReason;
import javax.websocket.ContainerProvider;
import javax.websocket.DeploymentException;
import javax.websocket.EncodeException;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.Session;

import org.apache.catalina.startup.Tomcat;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The endpoints of the test application.conf, served by a real Tomcat on a free loopback port.
 */
class PushNotificationHostTest {

	private static Tomcat tomcat;
	/**
	 * JUnit makes a new instance per test, so this list starts empty each time.
	 */
	private final List<Client> clients = new ArrayList<>();

	@BeforeAll
	static void startTomcat() throws Exception {
		tomcat = ExampleServer.start(0);
	}

	@AfterAll
	static void stopTomcat() throws Exception {
		tomcat.stop();
		tomcat.destroy();
	}

	@BeforeEach
	void signOut() {
		AuthenticationUtil.signOut();
		UserInfoUtil.signOut();
		TestHooks.EVENTS.clear();
	}

	@AfterEach
	void closeClients() throws Exception {
		for (Client client : clients) {
			client.session.close();
		}
		for (String endpoint : Arrays.asList("chat", "news", "handlers")) {
			// The server notices closes asynchronously, so the live values are polled rather than
			// checked once.
			await(() -> PushNotifier.getLiveValue(endpoint).isEmpty());
		}
		// Returns the next test to AuthenticationUtil; clearing the cache makes the removed
		// property visible.
		System.clearProperty(PushNotifierConstants.USER_INFO);
		ConfigFactory.invalidateCaches();
	}

	/** A websocket client that keeps what it receives. */
	static final class Client extends Endpoint {
		/**
		 * Filled on container threads and polled by the test thread, hence a blocking queue.
		 */
		final BlockingQueue<Object> received = new LinkedBlockingQueue<>();
		final CompletableFuture<CloseReason> closed = new CompletableFuture<>();
		Session session;

		@Override
		public void onOpen(Session session, EndpointConfig config) {
			this.session = session;
			// Text frames arrive as String and binary frames as ByteBuffer, both in one queue in
			// arrival order.
			session.addMessageHandler(String.class, received::add);
			session.addMessageHandler(ByteBuffer.class, received::add);
		}

		@Override
		public void onClose(Session session, CloseReason closeReason) {
			closed.complete(closeReason);
		}

		Object next() throws InterruptedException {
			// Fails after five silent seconds instead of blocking the test forever.
			Object message = received.poll(5, TimeUnit.SECONDS);
			assertNotNull(message, "nothing received");
			return message;
		}
	}

	/** Connects, then waits until the endpoint's handler has the server's session open. */
	private Client connect(String path) throws Exception {
		// "/news?room=blue" gives "news".
		String endpoint = path.substring(1).split("\\?")[0];
		// Counted before connecting, so the wait below is for this client's own session.
		int open = PushNotifier.getLiveValue(endpoint).size();
		Client client = new Client();
		URI uri = URI.create("ws://localhost:" + tomcat.getConnector().getLocalPort() + path);
		ContainerProvider.getWebSocketContainer().connectToServer(client, ClientEndpointConfig.Builder.create().build(), uri);
		clients.add(client);
		// The custom endpoint is not awaited through live values; its test checks the handler's
		// open event instead.
		if (!"custom".equals(endpoint)) {
			await(() -> PushNotifier.getLiveValue(endpoint).size() > open);
		}
		return client;
	}

	private static void await(Supplier<Boolean> condition) throws InterruptedException {
		// Makes up to 100 checks 50 ms apart, about five seconds, then one final asserted check.
		for (int i = 0; i < 100 && !condition.get(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.get());
	}

	private static String next(BlockingQueue<String> events) throws InterruptedException {
		// Unlike Client.next, this returns null on timeout and leaves the failure to the caller's
		// assertEquals.
		return events.poll(5, TimeUnit.SECONDS);
	}

	/** Pushes the handshake's properties back to the client. */
	private static void pushUserProperties() throws Exception {
		// The properties are those captured at the handshake; the tenant entry comes from
		// TestHooks.Tenant.
		PushNotifier.notifyEndpoint("chat", props -> props.get("accountid") + " " + props.get("loginname") + " "
				+ props.get("userid") + " " + props.get("tenant"), true);
	}

	@Test
	void handshakeNeedsASignedInUserAndKeepsItInTheSession() throws Exception {
		// With nobody signed in, the handshake is refused, and the client sees a
		// DeploymentException.
		assertThrows(DeploymentException.class, () -> connect("/chat"));

		AuthenticationUtil.signIn(11, "alice", 111);
		Client alice = connect("/chat");
		pushUserProperties();
		assertEquals("11 alice 111 acme", alice.next());

		// With user.info set, the handshake takes the user from UserInfoUtil, so bob is seen
		// although alice is still signed in with AuthenticationUtil.
		System.setProperty(PushNotifierConstants.USER_INFO, "on");
		ConfigFactory.invalidateCaches();
		UserInfoUtil.signIn(22, "bob", 222);
		Client bob = connect("/chat");
		pushUserProperties();
		assertEquals("22 bob 222 acme", bob.next());
	}

	@Test
	void sessionsKeepQueryParametersAndAreForgottenOnClose() throws Exception {
		AuthenticationUtil.signIn(11, "alice", 111);
		Client blue = connect("/news?room=blue");
		Client other = connect("/news");
		PushNotifier.notifyEndpoint("news", props -> String.valueOf(props.get("room")), true);
		// A query parameter comes back as the list of its values, hence "[blue]"; a session
		// without it gives null, printed as "null".
		assertEquals("[blue]", blue.next());
		assertEquals("null", other.next());

		blue.session.getBasicRemote().sendText("x");
		// Processor turns blue's "x" into "x@news".
		await(() -> PushNotifier.getLiveValue("news").contains("x@news"));
		blue.session.close();
		// Only other's session is left.
		await(() -> PushNotifier.getLiveValue("news").size() == 1);
		PushNotifier.notifyEndpoint("news", props -> "after", true);
		assertEquals("after", other.next());
		// The closed session got nothing from the push that followed.
		assertTrue(blue.received.isEmpty());

		// The custom endpoint's TestHooks.Handler records the open.
		connect("/custom");
		assertEquals("open custom", next(TestHooks.EVENTS));
	}

	@Test
	void clientMessagesBecomeLiveValuesOfTheirEndpoint() throws Exception {
		AuthenticationUtil.signIn(11, "alice", 111);
		Client first = connect("/chat");
		Client second = connect("/chat");
		Client news = connect("/news");
		first.session.getBasicRemote().sendText("a");
		second.session.getBasicRemote().sendText("b");
		news.session.getBasicRemote().sendText("c");
		// Both entries must be present and neither still null, meaning both messages were
		// processed.
		await(() -> PushNotifier.getLiveValue("chat").size() == 2 && !PushNotifier.getLiveValue("chat").contains(null));
		// Sorted, because the two messages can be processed in either order.
		assertEquals(Arrays.asList("a@chat", "b@chat"), sorted(PushNotifier.getLiveValue("chat")));

		// Processor throws on "fail", and the server then closes first's session.
		first.session.getBasicRemote().sendText("fail");
		first.closed.get(5, TimeUnit.SECONDS);
		// Calling the handler directly with the same failure shows it wrapped as a PNIV04
		// PushNotificationException.
		PushNotificationException refused = assertThrows(PushNotificationException.class,
				() -> new DefaultStringMsgHandler(new HashMap<>(), new TestHooks.Processor()).onMessage("fail"));
		assertTrue(refused.getMessage().startsWith("PNIV04"));
	}

	private static List<Object> sorted(List<Object> values) {
		List<Object> copy = new ArrayList<>(values);
		copy.sort(null);
		return copy;
	}

	@Test
	void notifyEndpointSendsSyncAndAsync() throws Exception {
		AuthenticationUtil.signIn(11, "alice", 111);
		Client chat = connect("/chat");
		Client news = connect("/news");
		PushNotifier.notifyEndpoint("chat", props -> "sync", true);
		assertEquals("sync", chat.next());
		// false sends asynchronously.
		PushNotifier.notifyEndpoint("news", props -> "fire and forget", false);
		assertEquals("fire and forget", news.next());
		// chat's asynchronous send is reported through TestHooks.Sent, which puts "sent true" in
		// EVENTS.
		PushNotifier.notifyEndpoint("chat", props -> "handled", false);
		assertEquals("handled", chat.next());
		assertEquals("sent true", next(TestHooks.EVENTS));
	}

	/** Signs in and connects alice (11, admin) and bob (22, user). */
	private List<Client> aliceAndBob() throws Exception {
		// Each handshake captures whoever signed in last, so alice must connect before bob signs
		// in.
		AuthenticationUtil.signIn(11, "alice", 111, "admin");
		Client alice = connect("/chat");
		AuthenticationUtil.signIn(22, "bob", 222, "user");
		Client bob = connect("/chat");
		return Arrays.asList(alice, bob);
	}

	/** Pushes "end" to every session, so each client's next message shows what it got before. */
	private static void pushEnd() throws Exception {
		PushNotifier.notifyEndpoint("chat", props -> "end", true);
	}

	@Test
	void notifyUserReachesTheListedAccounts() throws Exception {
		List<Client> users = aliceAndBob();
		PushNotifier.notifyUser("chat", Collections.singletonList(22L), props -> "for bob", true);
		// alice's send fails to encode; bob still gets his
		assertThrows(EncodeException.class, () -> PushNotifier.notifyUser("chat", Arrays.asList(11L, 22L),
				props -> "alice".equals(props.get("loginname")) ? new Object() : "after alice failed", true));
		// alice's first message is "end", so she got neither earlier push.
		pushEnd();
		assertEquals("end", users.get(0).next());
		assertEquals("for bob", users.get(1).next());
		// bob got both of his messages, in the order they were sent.
		assertEquals("after alice failed", users.get(1).next());
	}

	@Test
	void notifyReachesTheSessionsThePredicateAccepts() throws Exception {
		List<Client> users = aliceAndBob();
		// The predicate sees each session's properties and picks alice's by login name.
		PushNotifier.notify("chat", props -> "alice".equals(props.get("loginname")), props -> "for alice", true);
		pushEnd();
		assertEquals("for alice", users.get(0).next());
		assertEquals("end", users.get(1).next());
	}

	@Test
	void notifyRoleReachesTheAccountsHoldingTheRole() throws Exception {
		List<Client> users = aliceAndBob();
		// Of the two signed-in accounts, only alice's holds admin.
		PushNotifier.notifyRole("chat", Collections.singletonList("admin"), props -> "for admins", true);
		pushEnd();
		assertEquals("for admins", users.get(0).next());
		// bob holds only the user role, so the first message he gets is "end".
		assertEquals("end", users.get(1).next());
	}

	@Test
	void builtInAndConfiguredEncodersSendTheirTypes() throws Exception {
		AuthenticationUtil.signIn(11, "alice", 111);
		Client chat = connect("/chat");
		PushNotifier.notifyEndpoint("chat", props -> new JSONObject().put("a", 1), true);
		assertEquals("{\"a\":1}", chat.next());
		PushNotifier.notifyEndpoint("chat", props -> "text", true);
		assertEquals("text", chat.next());
		// Sent as a binary frame; ByteBuffer equality compares the remaining bytes.
		PushNotifier.notifyEndpoint("chat", props -> ByteBuffer.wrap(new byte[] {1, 2, 3}), true);
		assertEquals(ByteBuffer.wrap(new byte[] {1, 2, 3}), chat.next());
		// No built-in encoder takes LocalDate, so chat's TestHooks.DateEncoder writes it as text.
		PushNotifier.notifyEndpoint("chat", props -> LocalDate.of(2026, 12, 15), true);
		assertEquals("date 2026-12-15", chat.next());
	}

	@Test
	void configuredMessageHandlersReceiveTheClientsMessages() throws Exception {
		AuthenticationUtil.signIn(11, "alice", 111);
		Client client = connect("/handlers");
		client.session.getBasicRemote().sendText("hello");
		assertEquals("text hello", next(TestHooks.EVENTS));
		client.session.getBasicRemote().sendBinary(ByteBuffer.wrap(new byte[4]));
		// Bytes reports remaining(), which is 4 for the four-byte buffer.
		assertEquals("bytes 4", next(TestHooks.EVENTS));
	}
}

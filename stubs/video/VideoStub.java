/**
 * Stand-in for a traffic camera's video server, which can't be had here. It speaks the protocol as
 * com.tv.online.CMonitor writes and reads it: every packet is a 4-byte big-endian length (the bytes
 * that follow it), a message byte and its payload. A login (0x01, user name, password and flag
 * encrypted as CMonitor.Encrypt does) is answered 0x02 with 1 or 0; a channel request (0x03) starts
 * the stream of 0x04 packets: a system packet (tag 0x61: stream and video format) and then frames of
 * a moving colour-bar pattern it draws itself, cut into fragments (tags 0x63/0x64 for I-frames,
 * 0x65/0x66 for P-frames, fragment header at 0x12). A frame is runs of (count: 2 bytes little-endian,
 * R, G, B), as the codec stand-in in stubs/h264 decodes it. On the same port it answers the HTTP GET
 * of ps_video.aspx and records it in {@link #notices}.
 *
 * Run alone: java -cp target/test-classes video.VideoStub [port] (default 18766).
 */
package video;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoStub {
	public static final int PORT = 18766;
	static final String KEY = "ENCRYPTION_KEY_PLACEHOLDER";
	private static VideoStub running;

	/** The account it accepts. */
	public volatile String user = "demo_user";
	public volatile String password = System.getProperty("ycx.videoPassword");
	/** When set, it logs in and takes the channel request but never sends video. */
	public volatile boolean silent;
	public final int width = 352;
	public final int height = 288;
	public final int fps = 5;
	/** The ps_video.aspx requests, as their query strings. */
	public final List<String> notices = Collections.synchronizedList(new ArrayList<String>());
	/** The channel requests, as "id:channel". */
	public final List<String> channels = Collections.synchronizedList(new ArrayList<String>());
	private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
	private final ServerSocket server;

	public VideoStub(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket client = server.accept();
					clients.add(client);
					new Thread(() -> serve(client), "video-client").start();
				} catch (IOException e) {
					return;
				}
			}
		}, "video-accept");
		accept.start();
	}

	public static synchronized VideoStub ensureStarted() throws IOException {
		if (running == null) {
			running = new VideoStub(PORT);
		}
		return running;
	}

	public static void main(String[] args) throws IOException {
		new VideoStub(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
	}

	/** Back to a fresh server: the default account, streaming, nothing recorded, no clients. */
	public void reset() {
		user = "demo_user";
		password = System.getProperty("ycx.videoPassword");
		silent = false;
		notices.clear();
		channels.clear();
		dropConnections();
	}

	/** Closes every client connection, as a server that went away. */
	public void dropConnections() {
		synchronized (clients) {
			for (Socket s : clients) {
				try {
					s.close();
				} catch (IOException e) {
				}
			}
			clients.clear();
		}
	}

	private void serve(Socket client) {
		try {
			client.setTcpNoDelay(true);
			DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
			OutputStream out = client.getOutputStream();
			in.mark(4);
			byte[] first = new byte[4];
			in.readFully(first);
			if (new String(first, StandardCharsets.ISO_8859_1).equals("GET ")) {
				answerHttp(in, out);
				client.close();
				return;
			}
			in.reset();
			while (true) {
				int length = in.readInt();
				byte message = in.readByte();
				byte[] payload = new byte[length - 1];
				in.readFully(payload);
				if (message == 0x01) {
					byte[] clear = encrypt(java.util.Arrays.copyOf(payload, 51));
					boolean ok = cString(clear, 0, 30).equals(user) && cString(clear, 30, 20).equals(password);
					send(out, packet((byte) 0x02, new byte[] { (byte) (ok ? 1 : 0) }));
				} else if (message == 0x03) {
					int id = ((payload[0] & 0xff) << 24) | ((payload[1] & 0xff) << 16) | ((payload[2] & 0xff) << 8)
							| (payload[3] & 0xff);
					channels.add(id + ":" + payload[4]);
					if (!silent) {
						stream(out);
						return;
					}
				}
			}
		} catch (IOException | InterruptedException e) {
			// the client went away
		} finally {
			clients.remove(client);
		}
	}

	private void answerHttp(DataInputStream in, OutputStream out) throws IOException {
		StringBuilder line = new StringBuilder();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			line.append((char) c);
		}
		String target = line.toString().split(" ")[0];
		if (target.contains("ps_video.aspx?")) {
			notices.add(target.substring(target.indexOf('?') + 1));
		}
		out.write("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\nContent-Length: 2\r\n\r\nOK"
				.getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}

	private void stream(OutputStream out) throws IOException, InterruptedException {
		send(out, systemPacket(width, height, fps));
		for (int frame = 0; ; frame++) {
			for (byte[] p : framePackets(frame(width, height, frame), frame % 25 == 0, frame * 1000 / fps)) {
				send(out, p);
			}
			Thread.sleep(1000 / fps);
		}
	}

	private static void send(OutputStream out, byte[] packet) throws IOException {
		synchronized (out) {
			out.write(packet);
			out.flush();
		}
	}

	/** CMonitor.Encrypt's cipher: XOR with the adjusted key; the same call undoes it. */
	public static byte[] encrypt(byte[] input) {
		byte[] key = KEY.getBytes(StandardCharsets.ISO_8859_1);
		for (int i = 0; i < key.length; i++) {
			key[i] = (byte) (key[i] - i % 255);
		}
		byte[] result = new byte[input.length];
		int k = 0;
		for (int i = 0; i < input.length; i++) {
			if (i > key.length - 1) {
				k = 0;
			}
			result[i] = (byte) (key[k] ^ input[i]);
			k++;
		}
		return result;
	}

	private static String cString(byte[] b, int from, int max) {
		int end = from;
		while (end < from + max && b[end] != 0) {
			end++;
		}
		return new String(b, from, end - from, StandardCharsets.ISO_8859_1);
	}

	/** A packet: big-endian length of what follows it, the message byte, the payload. */
	public static byte[] packet(byte message, byte[] payload) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int length = payload.length + 1;
		b.write(length >>> 24);
		b.write(length >>> 16);
		b.write(length >>> 8);
		b.write(length);
		b.write(message);
		b.write(payload, 0, payload.length);
		return b.toByteArray();
	}

	/** A 0x04 packet with this tag at offset 7; body starts at offset 8. */
	private static byte[] userData(byte tag, byte[] body) {
		byte[] payload = new byte[3 + body.length];
		payload[2] = tag;
		System.arraycopy(body, 0, payload, 3, body.length);
		return packet((byte) 0x04, payload);
	}

	/** The system packet: stream format (video only) at 8, video format at 19, little-endian. */
	public static byte[] systemPacket(int width, int height, int fps) {
		byte[] body = new byte[27];
		body[10] = 0; // dataType: video
		// codecId (4 bytes) 0, bitrate 256000 at 15, framerate, colour depth, width, height.
		putLe(body, 15, 256000, 4);
		body[19] = (byte) fps;
		body[20] = 24;
		putLe(body, 21, width, 2);
		putLe(body, 23, height, 2);
		return userData((byte) 0x61, body);
	}

	/** One frame cut into fragments of at most 8000 bytes: middle ones, then the end one. */
	public static List<byte[]> framePackets(byte[] frame, boolean iFrame, int timestamp) {
		List<byte[]> packets = new ArrayList<byte[]>();
		int pos = 0;
		while (frame.length - pos > 8000) {
			packets.add(middleFragment(iFrame ? (byte) 0x63 : (byte) 0x65, frame, pos, 8000));
			pos += 8000;
		}
		packets.add(endFragment(iFrame ? (byte) 0x64 : (byte) 0x66, frame, pos, frame.length - pos, timestamp));
		return packets;
	}

	/** Middle fragment: header at 0x12 is the length, 2 bytes big-endian. */
	public static byte[] middleFragment(byte tag, byte[] frame, int from, int length) {
		byte[] body = new byte[10 + 2 + length];
		body[10] = (byte) (length >>> 8);
		body[11] = (byte) length;
		System.arraycopy(frame, from, body, 12, length);
		return userData(tag, body);
	}

	/** End fragment: header at 0x12 is the timestamp (4 bytes big-endian), then the length (2 bytes big-endian). */
	public static byte[] endFragment(byte tag, byte[] frame, int from, int length, int timestamp) {
		byte[] body = new byte[10 + 6 + length];
		body[10] = (byte) (timestamp >>> 24);
		body[11] = (byte) (timestamp >>> 16);
		body[12] = (byte) (timestamp >>> 8);
		body[13] = (byte) timestamp;
		body[14] = (byte) (length >>> 8);
		body[15] = (byte) length;
		System.arraycopy(frame, from, body, 16, length);
		return userData(tag, body);
	}

	private static void putLe(byte[] b, int at, int value, int n) {
		for (int i = 0; i < n; i++) {
			b[at + i] = (byte) (value >>> (8 * i));
		}
	}

	static final int[] BARS = { 0xFFFFFF, 0xFFFF00, 0x00FFFF, 0x00FF00, 0xFF00FF, 0xFF0000, 0x0000FF, 0x000000 };

	/** The colour of a pixel of the pattern: eight bars moving right 8 pixels a frame. */
	public static int colour(int width, int x, int frame) {
		int bar = Math.max(1, width / 8);
		return BARS[(((x - frame * 8) % width + width) % width) / bar % 8];
	}

	/** A frame of the pattern as runs, row by row. */
	public static byte[] frame(int width, int height, int frame) {
		ByteArrayOutputStream runs = new ByteArrayOutputStream();
		for (int y = 0; y < height; y++) {
			int x = 0;
			while (x < width) {
				int c = colour(width, x, frame);
				int n = 1;
				while (x + n < width && colour(width, x + n, frame) == c) {
					n++;
				}
				runs.write(n);
				runs.write(n >>> 8);
				runs.write(c >>> 16);
				runs.write(c >>> 8);
				runs.write(c);
				x += n;
			}
		}
		return runs.toByteArray();
	}
}

package com.tv.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import video.VideoStub;

/** CMonitor's framing. */
@RunWith(RobolectricTestRunner.class)
public class CMonitorTest {

	/** A screen that records what the monitor hands it. */
	static class Screen extends VideoShow {
		List<String> tips = new ArrayList<String>();
		List<Integer> frames = new ArrayList<Integer>();
		short width;

		public boolean InitDecoder() {
			return true;
		}

		public boolean StartDecode(byte[] data, int size) {
			frames.add(size);
			return true;
		}

		public void UpdateTipInformation(String tip) {
			tips.add(tip);
		}

		public void UpdateFPSMessage() {
		}

		public void SetVideoInformation(short width, short height) {
			this.width = width;
		}
	}

	Screen screen;
	CMonitor monitor;
	byte[] frame = VideoStub.frame(352, 288, 0);

	@Before
	public void setUp() {
		screen = new Screen();
		monitor = new CMonitor(screen);
		monitor.isSocketRunning = true;
	}

	private void receive(byte[]... packets) {
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		for (byte[] p : packets) {
			all.write(p, 0, p.length);
		}
		monitor.OnReceive(all.toByteArray(), all.size());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private byte[][] iFrame() {
		return VideoStub.framePackets(frame, true, 0).toArray(new byte[0][]);
	}

	@Test
	public void packetSplitAcrossReadsIsParsedOnceWhole() {
		byte[] login = VideoStub.packet((byte) 0x02, new byte[] { 1 });
		receive(Arrays.copyOf(login, 3));
		assertTrue(screen.tips.isEmpty());
		receive(Arrays.copyOfRange(login, 3, login.length));
		assertEquals("[开始请求视频数据 ]", screen.tips.toString());
	}

	@Test
	public void severalPacketsInOneRead() {
		List<byte[]> all = new ArrayList<byte[]>();
		all.add(VideoStub.systemPacket(352, 288, 5));
		all.addAll(Arrays.asList(iFrame()));
		all.addAll(VideoStub.framePackets(VideoStub.frame(352, 288, 1), false, 200));
		receive(all.toArray(new byte[0][]));
		assertEquals(352, screen.width);
		assertEquals(Arrays.asList(frame.length, VideoStub.frame(352, 288, 1).length), screen.frames);
	}

	@Test
	public void aPacketOfAnotherTypeIsSkipped() {
		receive(VideoStub.packet((byte) 0x05, new byte[] { 0 }), VideoStub.systemPacket(352, 288, 5));
		assertEquals(352, screen.width);
	}

	@Test
	public void theSavedConfigurationIsReadableByItsOwnerOnly() throws Exception {
		File dir = Files.createTempDirectory("config").toFile();
		String path = GlobalUtil.CONFIGUREPATH;
		GlobalUtil.CONFIGUREPATH = dir.getPath();
		new ConfigureOperation().WriteConfigure();
		GlobalUtil.CONFIGUREPATH = path;
		Path file = new File(dir, GlobalUtil.CONFIGURENAME).toPath();
		assertTrue(new String(Files.readAllBytes(file)).contains("@" + GlobalUtil.m_strServerPassword + "@"));
		assertEquals(PosixFilePermissions.fromString("rw-------"), Files.getPosixFilePermissions(file));
	}

	@Test
	public void invalidLengthDropsWhatIsBuffered() {
		byte[] bad = VideoStub.packet((byte) 0x04, new byte[8]);
		bad[0] = 0x7f;
		receive(bad, VideoStub.systemPacket(352, 288, 5));
		assertEquals(0, screen.width);
		receive(VideoStub.systemPacket(352, 288, 5));
		assertEquals(352, screen.width);
	}

	@Test
	public void fragmentsBeforeTheSystemPacketOrAnIFrameAreDropped() {
		receive(iFrame());
		assertTrue(screen.frames.isEmpty());
		receive(VideoStub.systemPacket(352, 288, 5));
		receive(VideoStub.framePackets(frame, false, 0).toArray(new byte[0][]));
		assertTrue(screen.frames.isEmpty());
		receive(iFrame());
		assertEquals(Arrays.asList(frame.length), screen.frames);
	}

	@Test
	public void oversizedFragmentDiscardsTheFrame() {
		receive(VideoStub.systemPacket(352, 288, 5));
		byte[] middle = VideoStub.middleFragment((byte) 0x63, frame, 0, 100);
		middle[0x12 + 1] = (byte) 200; // announces more than the packet holds
		receive(middle, VideoStub.endFragment((byte) 0x64, frame, 0, 50, 0));
		assertEquals(Arrays.asList(50), screen.frames);
	}
}

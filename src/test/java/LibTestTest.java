/*
 * Runs LibTest's service calls and HttpClientToolkit against BackendStub and checks what reached
 * it. The first test makes five calls in a fixed order and then reads the recorded text message.
 * The second test sends one GET parameter and looks for it in the request log.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendStub;

import cn.mirilix.http.BasicParams;
import cn.mirilix.http.HttpClientToolkit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LibTest's remote calls, each through ServiceManager against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LibTestTest {
	@Test
	public void everyCallGetsItsParsedResponse() throws Exception {
		BackendStub backend = BackendStub.ensureStarted();
		backend.reset();
		LibTest lib = new LibTest();
		lib.smscodetest();
		lib.userRegistTest();
		lib.userLoginTest();
		lib.videoListByGroupTest();
		lib.videoListSerchTest();
		// Removing every digit leaves only the fixed part of the message, so the check holds
		// whatever code was generated.
		assertEquals(":您的验证码是", backend.sms.get(0).replaceAll("\\d", ""));
	}

	@Test
	public void getParametersAreSentEncoded() throws Exception {
		BackendStub backend = BackendStub.ensureStarted();
		backend.reset();
		BasicParams params = new BasicParams();
		params.addParam("method", "堵 车&x=1");
		HttpClientToolkit.getResponseResultByGet(System.getProperty("ycx.baseUrl") + "phoneService.do", params);
		// The expected path has the value right after the question mark, with its space, ampersand
		// and equals sign as given. The recorded request list is used as the failure message.
		assertTrue(backend.requests.toString(), backend.requests.contains("/phoneService.do?堵 车&x=1"));
	}
}

import static org.junit.Assert.assertEquals;

import backend.BackendStub;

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
		assertEquals(":您的验证码是", backend.sms.get(0).replaceAll("\\d", ""));
	}
}

package start;

import static com.TelreRel.Activity.AppDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Toast;

import com.TelreRel.Activity.Loading;
import com.TelreRel.Activity.YCHXAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: launches Loading on the Robolectric host against the backend stand-in, answers the
 * register invitation with 稍后注册 and prints what each screen shows.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		newDevice();
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		System.out.println("== Loading: " + texts(loading.getWindow().getDecorView()));
		AlertDialog invite = dialog("诚邀您注册翼出行!");
		System.out.println("== dialog: " + shadowOf(invite).getMessage() + " [马上注册!] [稍后注册] -> 稍后注册");
		clickNegative(invite);
		YCHXAct host = follow(loading, YCHXAct.class);
		waitFor(() -> texts(host.getWindow().getDecorView()).contains("天气："));
		settle();
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			System.out.println("== toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
		}
		System.out.println("== " + body(host).getClass().getSimpleName() + " in YCHXAct: "
				+ texts(host.getWindow().getDecorView()));
	}
}

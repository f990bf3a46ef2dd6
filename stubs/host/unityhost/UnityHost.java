// Host example: stands in for the Unity side. It starts the app and UnityPlayerActivity under Robolectric, then reads
// lines "acxbox_method arg ..." from standard input, calls that method on the activity (chosen by name and argument
// count), runs the main looper and prints what the method returned. The UnityPlayer stand-in prints the messages
// that come back. Run it with the README's start command.
package unityhost;

import android.os.Looper;

import com.box.device.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            String[] args = Arrays.copyOfRange(words, 1, words.length);
            Method method = find(words[0], args.length);
            if (method == null) {
                System.out.println(words[0] + ": no such method with " + args.length + " arguments");
                continue;
            }
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = convert(args[i], method.getParameterTypes()[i]);
            }
            Object result = method.invoke(activity, values);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(words[0] + " -> " + (method.getReturnType() == void.class ? "(void)" : result));
        }
    }

    private static Method find(String name, int count) {
        for (Method method : UnityPlayerActivity.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == count) {
                return method;
            }
        }
        return null;
    }

    private static Object convert(String arg, Class<?> type) {
        if (type == int.class) return Integer.parseInt(arg);
        if (type == long.class) return Long.parseLong(arg);
        if (type == float.class) return Float.parseFloat(arg);
        if (type == double.class) return Double.parseDouble(arg);
        if (type == boolean.class) return Boolean.parseBoolean(arg);
        return arg;
    }
}

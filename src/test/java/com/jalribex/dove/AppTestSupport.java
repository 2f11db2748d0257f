package com.jalribex.dove;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import android.widget.EditText;

import com.fenmedex.network.request.BasicRequest;
import com.fenmedex.network.request.user.GetRegisterCode;
import com.fenmedex.network.request.user.RegisterRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.user.LoginActivity;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.utils.DeviceUtils;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import dovestub.BackendServer;
import dovestub.ChatServer;
import dovestub.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend and chat stand-ins once per JVM on loopback and points the app at them;
 * helpers to let replies arrive and to follow the screens the app opens.
 */
public final class AppTestSupport {

    private static BackendServer backend;
    private static ChatServer chat;

    private AppTestSupport() {
    }

    private static Object application;

    public static synchronized Store servers() {
        if (RuntimeEnvironment.getApplication() != application) {
            // a new test: the permissions a device's user grants, and the statics that Robolectric keeps between
            // tests (the tap guards, the shared progress dialog, the IM log-in debounce, the event bus with the
            // earlier tests' screens on it, a kicked-out dialog still waiting) start afresh
            application = RuntimeEnvironment.getApplication();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            setStatic(DeviceUtils.class, "lastClickTime", 0L);
            // ButterKnife re-enables clicks from a runnable on the main looper, which Robolectric drops between tests
            setStatic(DebouncingOnClickListener.class, "enabled", true);
            setStatic(PromptUtil.class, "customProgressDialog", null);
            UserUtils.lastTime = 0;
            setStatic(EventBus.class, "defaultInstance", null);
            setStatic(BaseActivity.class, "kickDialogPending", false);
        }
        if (backend == null) {
            try {
                backend = new BackendServer(0);
                backend.start();
                chat = new ChatServer(0, backend.getStore());
                chat.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("dove.server", "http://127.0.0.1:" + backend.getPort());
            System.setProperty("dove.im", "127.0.0.1:" + chat.getPort());
        }
        return backend.getStore();
    }

    private static void setStatic(Class<?> owner, String field, Object value) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ChatServer chatServer() {
        servers();
        return chat;
    }

    private static final Random RANDOM = new Random();

    /** A phone number no account has used yet in this JVM. */
    public static String newPhone() {
        return "13" + String.format("%09d", RANDOM.nextInt(1000000000));
    }

    /** Registers an account through the backend's own operations, as RegisterActivity does; returns its phone. */
    public static String register(String password) {
        String phone = newPhone();
        GetRegisterCode code = new GetRegisterCode();
        code.phone = phone;
        code.type = "1";
        call(code);
        RegisterRequest register = new RegisterRequest();
        register.phone = phone;
        register.passWord = password;
        register.code = servers().lastCode(phone);
        call(register);
        return phone;
    }

    /** Registers a new account and logs it in through LoginActivity; returns the account's user id. */
    public static String loginNewUser() {
        String phone = register("123456");
        login(phone, "123456");
        return UserUtils.getUserId();
    }

    public static void login(String phone, String password) {
        // LoginActivity closes itself while someone is logged in: log the last one out first, as the app's log-out does
        UserUtils.clearData();
        // a user takes longer than the 3 s in which UserUtils ignores a second IM log-in
        UserUtils.lastTime = 0;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_num)).setText(phone);
        ((EditText) login.findViewById(R.id.et_psd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
    }

    /** Sends one request the way the app does and waits for its answer. */
    public static BaseBean call(BasicRequest request) {
        servers();
        AtomicReference<Object> answer = new AtomicReference<>();
        RequestUtil.request(request, BaseBean.class, new RequestInterface<Object>() {
            @Override
            public void onReceivedData(Object response) {
                answer.set(response);
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                answer.set(errorResponse);
            }
        });
        waitUntil(() -> answer.get() != null);
        if (!(answer.get() instanceof BaseBean) || !"200".equals(((BaseBean) answer.get()).procRespCode)) {
            fail("request failed: " + answer.get());
        }
        return (BaseBean) answer.get();
    }

    /** Runs the main looper, letting network replies arrive, until the condition holds (20 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 20 s");
            }
            settle(50);
        }
    }

    /** Lets the main looper's clock and real time run for the given milliseconds. */
    /** Loads the base data MainActivity loads at the start (the rules some screens show) and waits for it. */
    public static void loadBaseData() {
        MainActivity.getBaseDatas();
        waitUntil(() -> MainActivity.mBaseData != null);
    }

    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 25) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Starts the screen that the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getName() + " but got " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Answers the gallery intent the screen started, with file Uris as the gallery would. */
    public static void answerGallery(Activity activity, File... files) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        Intent data = new Intent();
        data.setData(Uri.fromFile(files[0]));
        if (files.length > 1) {
            ClipData clip = ClipData.newRawUri("picked", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            }
            data.setClipData(clip);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        settle(100);
    }

    public static File image(Activity activity, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

/*
 * Exercises the NiceHttp client, cache policies, the task and event managers, State and IOUtils
 * against an HttpServer on the loopback interface. setUp initialises NiceManager with the
 * Robolectric application, then starts a server whose GET replies echo the raw query and a running
 * hit count. By that count, each test can tell whether an answer came from the network or from the
 * cache. Cache entries are written on the TaskManager, so tests that expect a cache hit wait in
 * awaitCached before the second request. tearDown stops the server after every test.
 */
package ru.dornevia.nice;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import ru.dornevia.nice.event.Event;
import ru.dornevia.nice.event.EventManager;
import ru.dornevia.nice.http.NiceHttp;
import ru.dornevia.nice.http.cache.CacheHelper;
import ru.dornevia.nice.http.cache.CachePolicy;
import ru.dornevia.nice.http.request.HttpRequest;
import ru.dornevia.nice.http.request.RequestParameters;
import ru.dornevia.nice.http.request.Type;
import ru.dornevia.nice.objectholder.State;
import ru.dornevia.nice.task.NetworkTask;
import ru.dornevia.nice.task.Task;
import ru.dornevia.nice.task.TaskManager;
import ru.dornevia.nice.utils.IOUtils;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NiceTest {

    /**
     * Deserialisation target: the reply's name and count fields land here, as the assertions on
     * first.name and first.count show.
     */
    public static class Item {
        String name;
        int count;
    }

    /**
     * Counts its latch down only after storing the event data. Once latch.await returns, the test
     * thread therefore reads the data that was set, and volatile keeps that read current.
     */
    public static class Subscriber {
        final CountDownLatch latch = new CountDownLatch(1);
        volatile Object data;

        public void onEvent(Event<?> event) {
            data = event.getData();
            latch.countDown();
        }
    }

    /**
     * Counts requests the server has handled. It is atomic because the handler runs on the
     * server's threads while tests read it. Each test gets a new instance, so the count starts at
     * zero.
     */
    private final AtomicInteger mHits = new AtomicInteger();
    private Context mContext;
    private HttpServer mServer;
    private String mUrl;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        NiceManager.getInstance().init(mContext);
        // GET answers JSON with the raw query and the hit number; POST echoes its body. Paths
        // under /missing answer 404 with a page.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", exchange -> {
            // Incremented before the body is built, so the first GET answers with count 1 and the
            // second with count 2.
            int hit = mHits.incrementAndGet();
            String body = "POST".equals(exchange.getRequestMethod())
                    ? "POST " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    : "{\"name\":\"" + exchange.getRequestURI().getRawQuery() + "\",\"count\":" + hit + "}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Content length is the UTF-8 byte count rather than the string length, so a non-ASCII
            // POST body is not cut short.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/missing") ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        mServer.start();
        // The port the system picked for port 0 is read back here, so runs never collide over a
        // fixed port.
        mUrl = "http://localhost:" + mServer.getAddress().getPort() + "/items";
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    /**
     * Builds a fresh request for mUrl with team=7 on every call. Its query is therefore team=7,
     * and the cache entry awaitCached looks for is mUrl plus ?team=7.
     */
    private HttpRequest<Item> get(CachePolicy policy) {
        RequestParameters parameters = new RequestParameters();
        parameters.put("team", "7");
        return new HttpRequest.Builder<Item>().setBaseUrl(mUrl).setParameters(parameters)
                .setClazz(Item.class).setCachePolicy(policy).build();
    }

    /** The cache is written on the TaskManager, so wait for the entry. */
    private void awaitCached(String url) throws InterruptedException {
        // Polls up to 300 times 10 ms, about three seconds, and returns quietly on timeout; the
        // assertions that follow then fail instead of this helper.
        CacheHelper cache = new CacheHelper(mContext, null);
        for (int i = 0; i < 300 && !cache.hasEntryInCache(url, 60000); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void getIsDeserializedCachedAndAnsweredByPolicy() throws Exception {
        // The first call reaches the server: count is 1 and name is the echoed query.
        Item first = NiceHttp.get().execute(get(CachePolicy.minutes(5)));
        assertEquals("team=7", first.name);
        assertEquals(1, first.count);
        awaitCached(mUrl + "?team=7");

        // The same five-minute policy while the entry is cached: the reply still reads count 1 and
        // the server's hit counter stays at 1, so no second request was made.
        assertEquals(1, NiceHttp.get().execute(get(CachePolicy.minutes(5))).count);
        assertEquals(1, mHits.get());
        // A fresh entry is not used when the policy says not to.
        assertEquals(2, NiceHttp.get().execute(get(CachePolicy.newInstance(CachePolicy.MINUTE, 5, false))).count);
    }

    @Test
    public void parameterValuesAreEncoded() {
        RequestParameters parameters = new RequestParameters();
        parameters.put("q", "Brighton & Hove");
        HttpRequest<Item> request = new HttpRequest.Builder<Item>().setBaseUrl(mUrl).setParameters(parameters)
                .setClazz(Item.class).build();
        // The server echoes the raw query, so this checks that spaces become %20 rather than + and
        // that the ampersand becomes %26, keeping the value from splitting into two parameters.
        assertEquals("q=Brighton%20%26%20Hove", NiceHttp.get().execute(request).name);
    }

    @Test
    public void expiredEntryIsFetchedAgain() throws Exception {
        // Max age 0 with the cache allowed, so any stored entry is already older than permitted.
        CachePolicy zeroAge = CachePolicy.newInstance(CachePolicy.MINUTE, 0, true);
        NiceHttp.get().execute(get(zeroAge));
        awaitCached(mUrl + "?team=7");
        // The 5 ms pause lets the entry's age pass zero. The second call therefore goes to the
        // server and reads count 2.
        Thread.sleep(5);
        assertEquals(2, NiceHttp.get().execute(get(zeroAge)).count);
        // 5000 weeks is 5000 × 7 × 24 × 3600 × 1000 = 3,024,000,000,000 ms, far beyond int range,
        // so max age is computed in long without overflow.
        assertEquals(3024000000000L, CachePolicy.weeks(5000).getMaxAge());
        // A unit value of 9 with amount 5 yields a max age of 0 rather than a product.
        assertEquals(0L, CachePolicy.newInstance(9, 5).getMaxAge());
    }

    @Test
    public void postSendsBodyAndFailedCallGivesNullWithThrowable() {
        // setSerialize(false) with String.class returns the body unparsed.
        // setNeedResponseCode(true) asks for the status code, read back with getResponseCode.
        HttpRequest<String> post = new HttpRequest.Builder<String>().setBaseUrl(mUrl).setClazz(String.class)
                .setSerialize(false).setType(Type.POST).setRequestBody("{\"a\":1}").setNeedResponseCode(true).build();
        assertEquals("POST {\"a\":1}", NiceHttp.get().execute(post));
        assertEquals(200, post.getResponseCode());

        // An error page is a failed call, not an answer.
        HttpRequest<String> missing = new HttpRequest.Builder<String>().setBaseUrl(mUrl.replace("/items", "/missing"))
                .setClazz(String.class).setSerialize(false).setCachePolicy(CachePolicy.minutes(5)).setNeedResponseCode(true).build();
        // A cache policy is set but nothing for this path is cached, so the 404 yields a null
        // result together with the code and a throwable.
        assertNull(NiceHttp.get().execute(missing));
        assertEquals(404, missing.getResponseCode());
        assertNotNull(missing.getThrowable());

        // Once the server stops, the connection itself fails, which also yields null and a
        // throwable.
        mServer.stop(0);
        HttpRequest<Item> failed = get(CachePolicy.NO_POLICY);
        assertNull(NiceHttp.get().execute(failed));
        assertNotNull(failed.getThrowable());
    }

    @Test
    public void taskPostsEventsAndHandsItsErrorToItself() throws Exception {
        Subscriber subscriber = new Subscriber();
        // Starting twice and stopping once leaves the subscriber unregistered, as the assertion
        // below checks, so repeated starts do not stack.
        EventManager.start(subscriber);
        EventManager.start(subscriber);
        TaskManager.execute(new NetworkTask() {
            @Override
            protected void execute() {
                // The event carries done only when the task's getHttp is the same object as
                // NiceHttp.get().
                post(new Event<>(getHttp() == NiceHttp.get() ? "done" : "other"));
            }

            @Override
            protected void onExceptionHandled(Throwable e) {
            }
        });
        // Waits up to 5 s for onEvent to count the latch down.
        assertTrue(subscriber.latch.await(5, TimeUnit.SECONDS));
        assertEquals("done", subscriber.data);
        EventManager.stop(subscriber);
        assertFalse(EventManager.isRegistered(subscriber));

        final AtomicReference<Throwable> handled = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        TaskManager.execute(new Task() {
            @Override
            protected void execute() {
                // An exception thrown from execute is delivered to the same task's
                // onExceptionHandled, identified below by its message.
                throw new IllegalStateException("boom");
            }

            @Override
            protected void onExceptionHandled(Throwable e) {
                handled.set(e);
                latch.countDown();
            }
        });
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertEquals("boom", handled.get().getMessage());
    }

    @Test
    public void stateFindsHeldObjectByTheSavedKey() {
        Bundle outState = new Bundle();
        Object value = new Object();
        // hold stores the value under key 42, yet an instance built with 7 still finds it, so
        // lookup goes by the key saved in the bundle. An empty bundle yields null.
        State.newInstance(42).hold(outState, value);
        assertSame(value, State.newInstance(7).get(outState));
        assertNull(State.newInstance(42).get(new Bundle()));
    }

    @Test
    public void ioUtilsRoundTripKeepsLineBreaks() {
        // Writes into the application's cache dir. A successful write returns true, and reading a
        // file that does not exist returns null.
        File file = new File(mContext.getCacheDir(), "io.txt");
        assertTrue(IOUtils.writeStringToFile(file, "a\nb"));
        assertEquals("a\nb", IOUtils.readFileToString(file));
        assertNull(IOUtils.readFileToString(new File(mContext.getCacheDir(), "missing")));
        // A full disk: the data never reaches the file.
        assertFalse(IOUtils.writeStringToFile(new File("/dev/full"), "a\nb"));
    }
}

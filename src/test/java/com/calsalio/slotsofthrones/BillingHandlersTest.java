/*
 * Exercises the billing click listeners against the billing classes the test build links to. Each
 * listener except buy is attached to a plain View and clicked. The click helper then waits for the
 * background AsyncTasks and runs the main looper until a condition shows the result has arrived:
 * an adapter on a ListView, or a log line under the dvwaa_2 tag. The buy listener is checked by
 * the activity it starts for result and by how that activity ends.
 */
package com.calsalio.slotsofthrones;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.buongiorno.wrapper.billing.BillingActivity_;
import com.buongiorno.wrapper.billing.SkuDetail;
import com.buongiorno.wrapper.billing.dvwaa_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The billing test handlers, set on views and clicked, against the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingHandlersTest
{
	// clicks a view with the listener, lets the background tasks end and the UI thread run
	private static void click(View.OnClickListener listener, BooleanSupplier done) throws Exception
	{
		View button = new View(AppActivity.instance);
		button.setOnClickListener(listener);
		button.performClick();
		// background tasks run in turn: this one ends after the handler's
		CountDownLatch latch = new CountDownLatch(1);
		AsyncTask.execute(latch::countDown);
		assertTrue(latch.await(10, TimeUnit.SECONDS));
		// Results reach the UI through the main looper. The loop polls for up to 100 ms and idles
		// until done holds or 10 s have passed, and the final assert turns a timeout into a
		// failure.
		long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
		while (!done.getAsBoolean() && System.nanoTime() < deadline)
		{
			((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static boolean logged(String start)
	{
		// Matches by prefix, so "consume gas" also matches longer messages.
		return ShadowLog.getLogsForTag("dvwaa_2").stream().anyMatch(item -> item.msg.startsWith(start));
	}

	@Test
	public void handlersReachTheStandIn() throws Exception
	{
		AppActivity activity = AppDriver.start().activity;
		ListView skus = new ListView(activity);
		click(new SkuDetailsClickListener(activity, skus), () -> skus.getAdapter() != null);
		assertNotNull(skus.getOnItemClickListener());
		ListView purchases = new ListView(activity);
		click(new PurchasesClickListener(activity, purchases), () -> purchases.getAdapter() != null);
		click(new AuthClickListener(activity), () -> logged("auth"));
		click(new ManageSubsClickListener(activity), () -> logged("manage"));

		ListView consumed = new ListView(activity);
		// Consume works on the activity's selectedSku, so it is set first, and the log then names
		// its product id.
		activity.selectedSku = new SkuDetail();
		activity.selectedSku.productId = "gas";
		click(new ConsumeClickListener(activity, consumed), () -> consumed.getAdapter() != null);
		assertTrue(logged("consume gas"));

		// Called with a null view, buy starts the billing activity with request code 0 and leaves
		// "gas" in a static field of dvwaa_2.
		new BuyClickListener(activity).onClick(null);
		var started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BillingActivity_.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(0, started.requestCode);
		assertEquals("gas", ReflectionHelpers.getStaticField(dvwaa_2.class, "productId"));
		// Built from the recorded intent, the billing activity finishes during setup with
		// RESULT_CANCELED.
		var billing = Robolectric.buildActivity(BillingActivity_.class, started.intent).setup().get();
		assertTrue(billing.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(billing).getResultCode());
	}
}

package com.miravo.mcgoggles.library;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
	@Test
	public void t() throws Exception {
		com.miravo.skinservice.SkinServer.start();
		PreviewActivity preview = PreviewJobsTest.host(PreviewJobsTest.open("Popular"));
		android.view.View v = preview.findViewById(R.id.UploadToMC);
		System.out.println("VIEW " + v + " clickable " + v.hasOnClickListeners());
		System.out.println("CLICK " + v.performClick());
		Intent i = shadowOf(preview).getNextStartedActivity();
		System.out.println("STARTED " + i + " " + shadowOf(preview.getApplication()).getNextStartedActivity());
		AppSettings.setHasUpgraded(preview, true);
		preview.findViewById(R.id.btnMail).performClick();
		for (int k = 0; k < 100; k++) { Thread.sleep(50); PreviewJobsTest.idle(); }
		System.out.println("PDF " + preview.pdfFile + " " + (preview.pdfFile == null ? -1 : preview.pdfFile.length()) + " toast " + ShadowToast.getTextOfLatestToast());
		System.out.println("STARTED " + shadowOf(preview).getNextStartedActivity() + " " + shadowOf(preview.getApplication()).getNextStartedActivity());
	}
}

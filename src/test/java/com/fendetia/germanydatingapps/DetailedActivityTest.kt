/*
 * Checks the profile screen that MainActivity opens. start() launches it with the same four extras
 * MainActivity sends (image, name, age, message), and each test clicks views, then reads
 * drawables, texts, visibility, finishing state or the dialog last shown. MobileAds.fill is reset
 * after each test because it is global and outlives one activity.
 */
package com.fendetia.germanydatingapps

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.google.android.gms.ads.MobileAds
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DetailedActivityTest {
    @After fun reset() { MobileAds.fill = false }

    /**
     * setup() runs create through resume and idles the main looper, so the banner has already
     * answered on return; that is why the spinner is already GONE.
     */
    private fun start() = Robolectric.buildActivity(DetailedActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DetailedActivity::class.java)
            .putExtra("image", R.drawable.image7).putExtra("name", "Lena")
            .putExtra("age", "24").putExtra("message", "Hi there")).setup().get()

    private fun text(a: DetailedActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun showsExtrasHidesSpinnerOnBannerAnswerAndBackFinishes() {
        val a = start()
        // createdFromResId compares the drawable's source resource, since two drawables from one
        // resource aren't equal objects.
        assertEquals(R.drawable.image7, shadowOf(a.findViewById<ImageView>(R.id.detailedimage).drawable).createdFromResId)
        assertEquals("Lena", text(a, R.id.detailedname))
        assertEquals("24", text(a, R.id.detailedage))
        assertEquals("Hi there", text(a, R.id.detailedmessage))
        assertEquals(View.GONE, a.findViewById<View>(R.id.progressbar).visibility)
        MobileAds.fill = true
        // A second activity started with fill on checks that a loaded banner also hides the
        // spinner, not only a failed one.
        assertEquals(View.GONE, start().findViewById<View>(R.id.progressbar).visibility)
        assertFalse(a.isFinishing)
        a.findViewById<View>(R.id.backBtn).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun reportChoiceLeadsToAfterReportWhichOkCloses() {
        val a = start()
        a.findViewById<View>(R.id.detailed_report).performClick()
        val report = ShadowDialog.getLatestDialog()
        assertTrue(report.isShowing)
        report.findViewById<View>(R.id.reportUser).performClick()
        // getLatestDialog returns the newest shown dialog, so after the click it is the
        // after-report dialog, a different instance from report.
        val after: Dialog = ShadowDialog.getLatestDialog()
        assertFalse(report.isShowing)
        assertTrue(after !== report && after.isShowing)
        after.findViewById<View>(R.id.ok).performClick()
        assertFalse(after.isShowing)
    }
}

/*
 * Seeds stored history through HistoryStorage, launches HistoryActivity under Robolectric, and
 * checks the day-grouped list, the sticky date header, folding, the per-entry menu, delete-all and
 * the result handed back to the caller. launch writes entries oldest first and then builds and
 * idles the activity. shownRows and row read only the RecyclerView's attached children, so a row
 * that is scrolled off or folded cannot be found. clearHistory runs before and after every test,
 * so stored history never carries over from one test to the next.
 */
package com.quarenia.videodownloader.history

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.data.preferences.UiPreferences
import com.quarenia.videodownloader.ui.history.HistoryActivity
import com.quarenia.videodownloader.ui.history.HistoryInfo
import com.quarenia.videodownloader.ui.history.HistoryStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {
    /**
     * Milliseconds in one day: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private val day = 86_400_000L
    /**
     * Read once per test instance, and every fixture time is an offset from it. The 1 and 2 ms
     * offsets order entries within a day: t1 at now - 2 is older than t2 at now - 1, so the
     * newest-first list shows T2 above T1.
     */
    private val now = System.currentTimeMillis()
    /**
     * Five days back, so this entry falls outside Today and Yesterday and sits under a dated
     * title.
     */
    private val old = HistoryInfo("Old", "https://old.example.com/", now - 5 * day)
    /**
     * Y1 at now - day - 2 is older than Y2 at now - day, so Y2 is listed first under Yesterday.
     */
    private val y1 = HistoryInfo("Y1", "https://y.example.com/1", now - day - 2)
    /**
     * Only y2 passes a fifth argument; the shortcut test reads it back as logoColor in the
     * broadcast extra.
     */
    private val y2 = HistoryInfo("Y2", "https://y.example.com/2", now - day, "", 0xFF3366CC.toInt())
    private val t1 = HistoryInfo("T1", "https://t.example.com/1", now - 2)
    private val t2 = HistoryInfo("T2", "https://t.example.com/2", now - 1)
    /**
     * The title the test expects for old's day: its timestamp formatted as yyyy-MM-dd in the
     * default locale.
     */
    private val oldLabel = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(old.timeStamp))
    /**
     * Reassigned by every launch, and directly by the reopen step in the last test; activity, list
     * and header are getters, so they always follow the current controller.
     */
    private lateinit var controller: ActivityController<HistoryActivity>
    private val activity get() = controller.get()
    private val list get() = activity.findViewById<RecyclerView>(ViewIds.history_list)
    private val header get() = activity.findViewById<View>(ViewIds.history_top_date_layout)

    /**
     * Removing the stored key both before and after each test means no test sees entries left by
     * another.
     */
    @Before @After
    fun clearHistory() {
        UiPreferences.getInstance().preferences.edit().remove("VIDEO_DOWNLOAD_HISTORY_INFOS").commit()
    }

    /** Stored as the browser stores visits: oldest first. */
    private fun launch(vararg infos: HistoryInfo) {
        // The spread keeps the vararg order, so the first argument is stored first.
        HistoryStorage.saveHistoryInfos(arrayListOf(*infos))
        controller = Robolectric.buildActivity(HistoryActivity::class.java).setup()
        // Drains work posted to the main looper during setup so the list is laid out before the
        // assertions read it.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Texts of the rows the list shows; folded entries are bare views without text. */
    private fun shownRows(): List<String> = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.history_title)?.text?.toString()
    }

    /**
     * Matches the title text exactly and throws NoSuchElementException when no attached row
     * carries it.
     */
    private fun row(text: String): View = (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.history_title)?.text == text }

    /**
     * Reads the store rather than the screen, in stored order (oldest first), to tell what was
     * persisted apart from what is shown.
     */
    private fun storedNames() = HistoryStorage.loadHistoryInfos().map { it.name }

    @Test
    fun listIsNewestFirstWithDayTitlesAndTheHeaderFollowsAndFolds() {
        // Y0 is 1 ms older than Y1, and Old0 and Old1 are 2 and 1 ms older than Old, giving each
        // day several entries so that seven rows fill up before the older days are reached.
        val y0 = HistoryInfo("Y0", "https://y.example.com/0", y1.timeStamp - 1)
        val old0 = HistoryInfo("Old0", "https://old.example.com/0", old.timeStamp - 2)
        val old1 = HistoryInfo("Old1", "https://old.example.com/1", old.timeStamp - 1)
        launch(old0, old1, old, y0, y1, y2, t1, t2)
        assertEquals(listOf("Today", "T2", "T1", "Yesterday", "Y2", "Y1", "Y0"), shownRows().take(7))
        val headerText = header.findViewById<TextView>(ViewIds.history_date)
        assertTrue(header.isShown)
        assertEquals("Today", headerText.text.toString())

        // Tapping a day title folds that day. Its entries leave the shown rows, so the first seven
        // rows now reach into the dated day. A second tap restores the original rows.
        row("Today").performClick()
        idle()
        assertEquals(listOf("Today", "Yesterday", "Y2", "Y1", "Y0", oldLabel, "Old"), shownRows().take(7))
        row("Today").performClick()
        idle()
        assertEquals(listOf("Today", "T2", "T1", "Yesterday", "Y2", "Y1", "Y0"), shownRows().take(7))

        // Yesterday's title coming up under the header pushes the header up by the overlap.
        list.scrollBy(0, row("Yesterday").top - 20)
        idle()
        // The header still names Today because Today's rows are still the topmost rows.
        assertEquals("Today", headerText.text.toString())
        assertEquals(-20f, header.y, 0f)
        // Scrolled down until yesterday's title is the top row: the header names that day.
        list.scrollBy(0, row("Yesterday").top + 2)
        idle()
        // Scrolling 2 px past Yesterday's title makes it the top row, and the header returns to
        // its resting position.
        assertEquals(0f, header.y, 0f)
        assertEquals("Yesterday", headerText.text.toString())
        // Tapping the header folds the day it names.
        header.performClick()
        idle()
        assertFalse(shownRows().contains("Y2"))
        assertTrue(shownRows().containsAll(listOf("Yesterday", oldLabel, "Old")))
    }

    @Test
    fun tappingAnEntryReturnsItsUrlAndBackCancels() {
        // Tapping an entry sets RESULT_OK with the entry's url under the key from getUrlKey and
        // finishes the activity.
        launch(old, t1)
        row("T1").performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(t1.url, shadowOf(activity).resultIntent.getStringExtra(HistoryActivity.getUrlKey()))
        assertTrue(activity.isFinishing)

        // A fresh launch replaces the controller, so activity now refers to the new instance and
        // its own result code.
        launch(old, t1)
        activity.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    /**
     * Opens the entry's more button, takes the application's latest popup window and clicks the
     * item whose text equals the given string resource. Advancing the main looper by 300 ms runs
     * tasks delayed up to that long, after which the popup must be closed.
     */
    private fun openMenuAndPick(entry: String, label: Int) {
        row(entry).findViewById<View>(R.id.history_more_layout).performClick()
        idle()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        val items = popup.contentView.findViewById<RecyclerView>(R.id.window_common_list_list)
        val text = activity.getString(label)
        (0 until items.childCount).map { items.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.popwindow_txt).text == text }.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertFalse(popup.isShowing)
    }

    @Test
    fun entryMenuAddsAShortcutAndDeletesStoredOnStop() {
        // The receiver is registered before launch on the local broadcast manager, for the action
        // the add-shortcut item sends.
        val received = ArrayList<Intent>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received.add(intent) }
        }
        val broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
        broadcasts.registerReceiver(receiver, IntentFilter("action_add_entrance"))
        launch(old, y1, y2, t1)

        openMenuAndPick("Y2", R.string.videodownloader_history_add)
        // Unregistered right after the add, so the later delete actions cannot add to the count.
        broadcasts.unregisterReceiver(receiver)
        assertEquals(1, received.size)
        assertEquals("Y2", received[0].getStringExtra("params_name"))
        assertEquals(y2.url, received[0].getStringExtra("params_url"))
        // The extra is read with getLongExtra, so this passes only when the color is sent as a
        // long equal to y2's logoColor.
        assertEquals(y2.logoColor.toLong(), received[0].getLongExtra("params_color", 0))

        // Deleting removes the row from the screen at once; Y2 was the newer of Yesterday's two
        // entries, so Y1 remains under the title.
        openMenuAndPick("Y2", R.string.videodownloader_history_del)
        idle()
        assertEquals(listOf("Today", "T1", "Yesterday", "Y1", oldLabel, "Old"), shownRows())
        // The last entry of a day takes its day title with it.
        openMenuAndPick("T1", R.string.videodownloader_history_del)
        idle()
        assertEquals(listOf("Yesterday", "Y1", oldLabel, "Old"), shownRows())
        assertEquals("Yesterday", header.findViewById<TextView>(ViewIds.history_date).text.toString())
        // The store still holds the deleted Y2 and T1 in stored order, showing that deletions are
        // not written when they are made.
        assertEquals(listOf("Old", "Y1", "Y2", "T1"), storedNames())

        // Pausing and stopping writes the deletions, leaving only Old and Y1.
        controller.pause().stop()
        assertEquals(listOf("Old", "Y1"), storedNames())
    }

    @Test
    fun deleteAllAsksThenClearsAndShowsTheEmptyView() {
        launch(old, t1)
        // Delete-all is the common_right_img view; it is enabled while there are entries.
        val deleteAll = activity.findViewById<View>(ViewIds.common_right_img)
        assertTrue(deleteAll.isEnabled)
        deleteAll.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(activity.getString(R.string.videodownloader_history_deldlg_text), shadowOf(dialog).message)
        // Confirming with the positive button clears the store, shows the empty view, hides the
        // header, disables delete-all and leaves the adapter with no items.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        assertTrue(HistoryStorage.loadHistoryInfos().isEmpty())
        assertEquals(View.VISIBLE, activity.findViewById<View>(ViewIds.history_empty_view).visibility)
        assertEquals(View.GONE, header.visibility)
        assertFalse(deleteAll.isEnabled)
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun deletingTheLastEntryEmptiesTheScreenAndTheStore() {
        // Covers the single-entry case: deleting it must empty the screen just as delete-all does.
        launch(t1)
        openMenuAndPick("T1", R.string.videodownloader_history_del)
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(ViewIds.history_empty_view).visibility)
        assertEquals(View.GONE, header.visibility)
        // Destroying after the stop shows that the deletion of the last entry reached the store.
        controller.pause().stop().destroy()
        assertTrue(HistoryStorage.loadHistoryInfos().isEmpty())

        // Reopened with nothing stored: empty view, no header, delete-all disabled.
        controller = Robolectric.buildActivity(HistoryActivity::class.java).setup()
        assertEquals(View.VISIBLE, activity.findViewById<View>(ViewIds.history_empty_view).visibility)
        assertEquals(View.GONE, header.visibility)
        assertFalse(activity.findViewById<View>(ViewIds.common_right_img).isEnabled)
    }
}

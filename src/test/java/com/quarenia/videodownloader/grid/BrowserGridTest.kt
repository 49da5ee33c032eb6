/*
 * Robolectric tests for the browser tab's start grid (BrowserEntranceFragment) inside
 * HomeActivity. In adapter order the grid holds the search header at 0, spanning all 4 columns,
 * then ten fixed site tiles at 1–10, then custom tiles loaded from the JSON array stored under
 * KEY, and last the Add tile. Each test seeds that JSON, launches, and after every interaction
 * idles the looper and re-lays out the decor view, so the RecyclerView binds the holders that
 * tile() looks up. Static preferences and the LocalBroadcastManager singleton are reset around
 * every test. Outcomes are read from the saved JSON, the BrowserFragment's "url" argument, started
 * intents and toasts.
 */
package com.quarenia.videodownloader.grid

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.os.SystemClock
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.quarenia.videodownloader.HostSetup
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.data.entrance.EntranceBroadcaster
import com.quarenia.videodownloader.data.preferences.UiPreferences
import com.quarenia.videodownloader.ui.browser.BrowserEntranceFragment
import com.quarenia.videodownloader.ui.browser.BrowserFragment
import com.quarenia.videodownloader.ui.browser.adapter.ColorPalette
import com.quarenia.videodownloader.ui.history.HistoryActivity
import com.quarenia.videodownloader.ui.home.HomeActivity
import com.quarenia.videodownloader.ui.setting.AboutActivity
import com.quarenia.videodownloader.ui.support.whatsapp.WhatsAppActivity
import com.quarenia.videodownloader.ui.widget.CommonClearEditText
import com.quarenia.videodownloader.ui.widget.dialog.AddUnfixedEntranceDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The browser tab's start grid, reached as the user reaches it: HomeActivity, tab 0. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class BrowserGridTest {

    private lateinit var activity: HomeActivity
    private lateinit var grid: BrowserEntranceFragment

    /**
     * Titles of positions 1 to 10 in order; titles() is compared against this list plus the custom
     * names and "Add".
     */
    private val sites = listOf("Facebook", "Instagram", "Twitter", "Tumblr", "WhatsApp", "Dailymotion", "Vimeo", "TED", "9GAG", "LiveLeak")
    /**
     * One entry's URL has no scheme and the other has a path. "One" is stored with visibleDelete
     * true, yet its badge stays hidden after launch, as the first test asserts.
     */
    private val twoCustoms = """[{"title":"One","url":"one.org","state":{"pos":2,"entranceType":2,"unfixedColor":4278221567},"visibleDelete":true},
        {"title":"Two","url":"https://two.net/x","state":{"pos":2,"entranceType":2,"unfixedColor":4294926942}}]"""

    @Before @After
    fun resetSharedState() {
        // The preferences object and the local broadcast manager (with the receivers of earlier
        // tests' screens) are held statically across tests in one sandbox.
        UiPreferences.getInstance().preferences.edit().clear().commit()
        // Nulling the singleton field makes the next getInstance build a fresh manager, with no
        // receivers left over from screens of earlier tests.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * The saved JSON is written before the activity is built so the grid loads it. A second call
     * within one test builds a new activity from the persisted state, which is how persistence is
     * checked.
     */
    private fun launch(saved: String? = null) {
        saved?.let { UiPreferences.getInstance().putString(KEY, it) }
        HostSetup.installDownloadsProvider()
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        grid = activity.getBrowserFragment()!!.childFragmentManager.findFragmentByTag("BrowserEntranceFragment") as BrowserEntranceFragment
    }

    /**
     * A layout pass after each idle lets the RecyclerView bind tiles added or changed by the
     * posted work; the tall 1200dp qualifier keeps all 13 positions on screen, so
     * findViewHolderForAdapterPosition does not return null.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.width, root.height)
    }

    private val list get() = grid.requireView().findViewById<RecyclerView>(ViewIds.entrance_recycler_view)
    private val deleteMode get() = BrowserEntranceFragment.getAdapter(grid)!!.deleteMode
    private val count get() = list.adapter!!.itemCount
    private fun tile(pos: Int) = list.findViewHolderForAdapterPosition(pos)!!.itemView
    /**
     * Starts at 1 to skip the search header; the last title is always the Add tile.
     */
    private fun titles() = (1 until count).map { tile(it).findViewById<TextView>(ViewIds.entrance_title).text.toString() }
    private fun letter(pos: Int) = tile(pos).findViewById<TextView>(ViewIds.host_sub_name).text.toString()
    private fun badgeShown(pos: Int) = tile(pos).findViewById<View>(ViewIds.delete).visibility == View.VISIBLE
    private fun saved() = UiPreferences.getInstance().getString(KEY, "")!!
    private fun click(v: View) { v.performClick(); idle() }
    private fun longPress(pos: Int) { tile(pos).performLongClick(); idle() }

    /**
     * Null means no browser page has been added, which is how the tests assert that nothing was
     * opened.
     */
    private fun browserUrl(): String? {
        val page = activity.getBrowserFragment()!!.childFragmentManager.findFragmentByTag("BrowserFragment") as BrowserFragment?
        return page?.arguments?.getString("url")
    }

    /**
     * A down/up pair 50 ms apart at x=10, 5 px above the list's bottom edge, lands below the last
     * row of tiles and not on any tile.
     */
    private fun tapEmptyGridArea() {
        val y = list.height - 5f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, y, 0))
        idle()
    }

    @Test
    fun gridShowsHeaderSitesCustomsAndAddTile_siteTapOpensBrowserPage() {
        launch(twoCustoms)
        assertNotNull(tile(0).findViewById<View>(ViewIds.url_edit_text))
        // Span 4 for the header against 1 for a tile means the grid has four columns.
        assertEquals(4, (list.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(0))
        assertEquals(1, (list.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(1))
        assertEquals(sites + listOf("One", "Two", "Add"), titles())
        // Positions 11 and 12 hold the customs. Their letters come from the URL's domain label:
        // one.org gives "O", two.net gives "T".
        assertEquals(listOf("O", "T"), listOf(letter(11), letter(12)))
        assertFalse(badgeShown(11))
        val newTag = { pos: Int -> tile(pos).findViewById<View>(ViewIds.entrance_title_new_tag).visibility }
        // The new tag is hidden on the first site but shown on sites 3, 4 and 5.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE), listOf(1, 3, 4, 5).map(newTag))

        // Tapping a site opens its mobile page and hides the grid. After relaunching, tile 3's tag
        // is gone while tile 4's remains, so the seen mark was persisted per tile.
        click(tile(3))
        assertEquals("https://mobile.twitter.com/", browserUrl())
        assertTrue(grid.isHidden)
        launch()
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(3, 4).map(newTag))
    }

    @Test
    fun whatsappTileOpensWhatsAppOnceStoragePermissionIsGranted() {
        launch()
        click(tile(5))
        // Without storage permission the first tap starts nothing and requests
        // WRITE_EXTERNAL_STORAGE instead.
        assertFalse(shadowOf(activity).nextStartedActivity.component?.className == WhatsAppActivity::class.java.name)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // Feeding a grant back starts the activity. After that, once the permission is granted
        // app-wide, a tap starts it directly.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(WhatsAppActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(tile(5))
        assertEquals(WhatsAppActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun searchBoxDoneOpensTypedTextAndIgnoresEmptyText() {
        launch()
        val field = tile(0).findViewById<EditText>(ViewIds.clear_edit)
        // Done on an empty field opens no page.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
        assertNull(browserUrl())

        field.setText("cats videos")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
        assertEquals("cats videos", browserUrl())
        // The field is cleared once its text has been opened.
        assertEquals("", field.text.toString())
    }

    @Test
    fun addTileDialogAddsLetteredTileBeforeAddTileAndPersistsIt() {
        launch()
        // With no customs, position 11 is the Add tile.
        click(tile(11))
        val dialog = ShadowDialog.getLatestDialog() as AddUnfixedEntranceDialog
        assertTrue(dialog.isShowing)
        val confirm = dialog.findViewById<TextView>(ViewIds.dialog_common_right_btn)
        fun type(id: Int, text: String) = dialog.findViewById<CommonClearEditText>(id).findViewById<EditText>(ViewIds.edit).setText(text)
        assertFalse(confirm.isEnabled)
        type(ViewIds.name, "Example")
        assertFalse(confirm.isEnabled)
        // A name alone, or an address of only spaces, leaves confirm disabled.
        type(ViewIds.uri, "  ")
        assertFalse(confirm.isEnabled)

        // "nodomain" enables confirm, but confirming keeps the dialog open with the error shown.
        // Nothing is added: the count stays 12 (header + 10 sites + Add).
        type(ViewIds.uri, "nodomain")
        assertTrue(confirm.isEnabled)
        click(confirm)
        assertTrue(dialog.isShowing)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(ViewIds.error).visibility)
        assertEquals(12, count)
        // Cancel closes the dialog. Reopening gives back the same dialog with confirm disabled and
        // the error hidden, so the name must be typed again.
        click(dialog.findViewById(ViewIds.dialog_common_left_btn))
        assertFalse(dialog.isShowing)
        click(tile(11))
        assertTrue(dialog.isShowing && !confirm.isEnabled)
        assertEquals(View.GONE, dialog.findViewById<View>(ViewIds.error).visibility)
        type(ViewIds.name, "Example")

        type(ViewIds.uri, "https://www.example.com/videos")
        click(confirm)
        assertFalse(dialog.isShowing)
        assertEquals(13, count)
        assertEquals("Example", titles()[10])
        assertEquals("E", letter(11))
        // The tile's fill is one of the five palette colors; each is converted with toInt so it
        // compares with the drawable's int color.
        val color = (tile(11).findViewById<View>(ViewIds.unfixed_bg).background as GradientDrawable).color!!.defaultColor
        val palette = listOf(ColorPalette.colorBlue, ColorPalette.colorCoral, ColorPalette.colorAmber, ColorPalette.colorGreen, ColorPalette.colorTeal)
        assertTrue(color in palette.map { it.toInt() })
        assertTrue(saved().contains("Example"))
        assertTrue(saved().contains("\"url\":\"www.example.com\""))

        // Relaunching reads the entry back from preferences.
        launch()
        assertEquals(sites + listOf("Example", "Add"), titles())
    }

    @Test
    fun longPressOnCustomTileEntersDeleteMode_backOrGridTapLeavesIt() {
        launch(twoCustoms)
        // A long press on a fixed site tile does not enter delete mode.
        longPress(1)
        assertFalse(deleteMode)
        assertFalse(badgeShown(1))

        longPress(11)
        assertTrue(deleteMode && badgeShown(11) && badgeShown(12))
        // In delete mode, back only leaves the mode: the activity does not finish and no toast
        // appears.
        activity.onBackPressed()
        idle()
        assertFalse(deleteMode || badgeShown(11))
        assertFalse(activity.isFinishing)
        assertNull(ShadowToast.getLatestToast())

        longPress(12)
        // A tap on the empty grid area also leaves delete mode.
        tapEmptyGridArea()
        assertFalse(deleteMode || badgeShown(12))
    }

    @Test
    fun deleteBadgeRemovesTileAndSavedEntry_lastOneEndsDeleteMode() {
        launch(twoCustoms)
        longPress(11)
        // Deleting "One" moves "Two" to position 11 with its badge still shown, and the mode stays
        // on while a custom tile remains.
        click(tile(11).findViewById(ViewIds.delete))
        assertEquals(sites + listOf("Two", "Add"), titles())
        assertTrue(deleteMode && badgeShown(11))
        assertFalse(saved().contains("One"))

        // Removing the last custom tile ends delete mode and leaves an empty array saved.
        click(tile(11).findViewById(ViewIds.delete))
        assertEquals(sites + listOf("Add"), titles())
        assertFalse(deleteMode)
        assertEquals("[]", saved())
    }

    @Test
    fun shortcutFromHistoryBroadcastAppearsWithToast() {
        launch()
        EntranceBroadcaster.sendAddEntrance("Kittens", "kittens.example.com", 0xFF63C13F)
        idle()
        assertEquals(sites + listOf("Kittens", "Add"), titles())
        assertEquals("E", letter(11))
        assertEquals("Site added", ShadowToast.getTextOfLatestToast())
        assertTrue(saved().contains("Kittens"))

        ShadowToast.reset()
        // A broadcast with a name but no address extra adds nothing and shows no toast; the count
        // stays at 13.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("action_add_entrance").putExtra("params_name", "No address"))
        idle()
        assertEquals(13, count)
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun aboutAndHistoryButtons_historyResultOpensInBrowserPage() {
        launch(twoCustoms)
        val root = grid.requireView()
        click(root.findViewById(ViewIds.open_setting))
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // History is opened for a result twice. A cancelled result opens nothing even though it
        // carries a URL; the OK result opens the URL it returns.
        for ((code, url) in listOf(Activity.RESULT_CANCELED to "https://ignored.org", Activity.RESULT_OK to "https://seen.org/page")) {
            click(root.findViewById(ViewIds.open_history))
            val started = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(HistoryActivity::class.java.name, started.component!!.className)
            shadowOf(activity).receiveResult(started, code, Intent().putExtra(HistoryActivity.getUrlKey(), url))
            idle()
            if (code == Activity.RESULT_CANCELED) assertNull(browserUrl())
        }
        assertEquals("https://seen.org/page", browserUrl())
    }

    @Test
    fun inDeleteModeTapsOnButtonsAndTilesOpenNothing() {
        launch(twoCustoms)
        val root = grid.requireView()
        // Each of these taps, made in delete mode, only leaves the mode; delete mode is re-entered
        // before every tap.
        for (view in listOf<() -> View>({ root.findViewById(ViewIds.open_setting) }, { root.findViewById(ViewIds.open_history) }, { tile(1) })) {
            longPress(11)
            click(view())
            assertFalse(deleteMode)
        }
        longPress(11)
        // A tap on a custom tile keeps delete mode on and opens nothing.
        click(tile(12))
        assertTrue(deleteMode)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNull(browserUrl())
    }

    companion object {
        /**
         * Preference key under which the custom tiles are stored as a JSON array.
         */
        private const val KEY = "BROWSER_ENTRANCE_INFOS"
    }
}

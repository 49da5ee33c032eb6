/*
 * Plays one video full screen: launch puts a path or URI string, a display name and an origin into
 * an Intent, and once storage permission is granted loadVideoFromIntent turns them into a Uri,
 * starts a VideoView built at runtime and asks the presenter to keep the screen on. The playback
 * position lives in videoStatus, which pausing, seeking and onPause update, onResume seeks back
 * to, and a configuration change carries to the next instance. A Handler posts ProgressUpdater to
 * refresh the controls, and stopProgressUpdates and startProgressUpdates switch it off and on
 * around pauses, seeks and seek-bar drags. Menu items mute the sound and swap portrait and
 * landscape.
 */
package com.quarenia.videodownloader.ui.videoplayer

import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.support.v4.content.FileProvider
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatSeekBar
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.VideoView
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.data.VideoStatus
import com.quarenia.videodownloader.data.analytics.AnalyticsReporter
import com.quarenia.videodownloader.data.preferences.UiPreferences
import com.quarenia.videodownloader.entry.MainEntry
import com.quarenia.videodownloader.ui.base.activity.AbsMvpActivity
import com.quarenia.videodownloader.util.StringUtils
import com.quarenia.videodownloader.util.TimeFormatter
import com.quarenia.videodownloader.util.UriPathResolver
import com.quarenia.videodownloader.util.permission.PermissionHolder.StoragePermission
import com.quarenia.videodownloader.util.log.Logger
import java.io.File
import kotlin.math.ln

class VideoPlayerActivity : AbsMvpActivity<PlayerPresenter>(), View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayerView {
    override fun useStatusBarTint(): Boolean = false

    override fun isFullScreen() = true

    override fun initData() {
    }

    /**
     * A named companion, so callers write VideoPlayerLauncher.launch; the extra keys are vars, and
     * launch and loadVideoFromIntent must read the same values.
     */
    companion object VideoPlayerLauncher {

        /**
         * Origin for local file paths shared through a FileProvider; loadVideoFromIntent also
         * handles origin 2, a content or file URI string, and any other origin leaves videoUri
         * null.
         */
        const val ORIGIN_DOWNLOAD = 1

        var EXTRA_VIDEO_PATH = "video_path"
        var EXTRA_VIDEO_NAME = "video_name"
        var EXTRA_VIDEO_ORIGIN = "video_origin"

        /**
         * 打开播放页面
         */
        fun launch(context: Context, path: String, name: String, origin: Int) {
            val intent = Intent(context, VideoPlayerActivity::class.java)
            intent.putExtra(EXTRA_VIDEO_PATH, path)
            intent.putExtra(EXTRA_VIDEO_NAME, name)
            intent.putExtra(EXTRA_VIDEO_ORIGIN, origin)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(context: Context): PlayerPresenter = PlayerPresenter(context)

    var isPrepared = false

    /**
     * Set by markPlaybackFailed after a player error; when set, the player closes at the end of
     * playback.
     */
    var playbackFailed = false

    fun markPlaybackFailed() {
        playbackFailed = true
    }

    /**
     * True means portrait: toggling it to false makes onOptionsItemSelected request landscape.
     */
    private var isFullscreen = true
    /**
     * Mute state, reapplied by setPlayerVolume each time play is pressed.
     */
    private var isVolumeOn = true

    val TAG = "VideoPlayerActivity"

    /**
     * 播放的影片
     */
    var videoStatus = VideoStatus()

    /**
     * In this class it is only read by setPlayerVolume, which does nothing while it is null;
     * onDestroy clears it.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * Built in initView when null and added to video_view_container. Several methods use !! on it,
     * so they must not run after onDestroy nulls it.
     */
    var videoView: VideoView? = null

    /**
     * Keeps the same VideoStatus object alive across a configuration change, such as the
     * orientation switch from the menu.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any? {
        return videoStatus
    }

    override fun onResume() {
        super.onResume()
        // Resumes at the time that onPause, a seek or a retained status last stored, or 0 on a
        // fresh start.
        videoView?.seekTo(videoStatus.currTime)
    }

    override fun onPause() {
        super.onPause()
        // Saved before pausing so that onResume and a recreated instance can seek back to it.
        videoStatus.currTime = videoView!!.currentPosition
        pausePlayback()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_videoplayer
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_player, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_volume -> {
                // Flipped before the icon is chosen, so the icon shows the new state.
                isVolumeOn = !isVolumeOn
                item?.setIcon(
                        if (isVolumeOn) R.drawable.ic_volume_up_white_24dp
                        else R.drawable.ic_volume_off_white_24dp
                )

                setPlayerVolume(isVolumeOn)
            }
            R.id.menu_fullscreen -> {
                isFullscreen = !isFullscreen
                item?.setIcon(
                        if (isFullscreen) R.drawable.ic_fullscreen_white_24dp
                        else R.drawable.ic_fullscreen_exit_white_24dp
                )

                // A changed orientation can recreate the activity, which is why videoStatus is
                // handed on through the non-configuration instance.
                requestedOrientation = if (isFullscreen)
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * 播放器音量
     *
     * @param enabled
     */
    private fun setPlayerVolume(enabled: Boolean) {
        // Use logarithmic scale to get the volume
        if (mediaPlayer != null) {
            // With both bounds at 100 the result is either 1.0 or 0.0: enabled gives volumePercent
            // 100 and a numerator of 0.0, so 1 - 0 / ln 100 = 1.0; disabled gives ln 100 / ln 100
            // = 1, so 1 - 1 = 0.0.
            val minVolume = 100

            val maxVolume = 100
            val volumePercent = if (enabled) 100 else 0
            val logVolume = 1 - (if (maxVolume - volumePercent > 0)
                ln(maxVolume.toDouble())
            else
                0.0) / ln(minVolume.toDouble())

            val volume = logVolume.toFloat()

            // The same level goes to the left and right channels, on MediaPlayer's 0.0 to 1.0
            // scale.
            mediaPlayer!!.setVolume(volume, volume)
        }
    }

    private fun loadVideoFromIntent() {
        var videoUri: Uri? = null
        // With no extras, videoUri stays null and the title comes from whatever videoStatus
        // already holds.
        val bundle = intent.extras
        if (bundle != null) {
            // A missing origin extra counts as ORIGIN_DOWNLOAD.
            val origin = bundle.getInt(EXTRA_VIDEO_ORIGIN, ORIGIN_DOWNLOAD)

            videoStatus.path = bundle.getString(EXTRA_VIDEO_PATH, null)
            Logger.w(TAG, "传递的地址 >> " + videoStatus.path)

            videoStatus.fileName = bundle.getString(EXTRA_VIDEO_NAME, null)

            when (origin) {
                ORIGIN_DOWNLOAD -> {
                    val playUrl = videoStatus.path
                    // Records each played path once in the UI preferences list; a path that is
                    // already there is not saved again.
                    val playUrlList = UiPreferences.getInstance().playUrlList
                    if (!playUrlList.contains(playUrl)) {
                        playUrlList.add(playUrl)
                        UiPreferences.savePlayUrlList(playUrlList)
                    }

                    val file = File(videoStatus.path)
                    // The authority is the package name plus .provider; it must match a
                    // FileProvider declared for the app, or getUriForFile throws
                    // IllegalArgumentException.
                    videoUri = FileProvider.getUriForFile(this, "$packageName.provider", file)
                }
                // A URI string: content URIs are resolved to a file path by UriPathResolver, with
                // a separate query below API 19; file URIs give their path directly; any other
                // scheme yields null.
                2 -> {
                    val uri = Uri.parse(videoStatus.path)
                    val path: String? =
                            if ("content".equals(uri.scheme, ignoreCase = true)) {
                                if (Build.VERSION.SDK_INT >= 19) {
                                    UriPathResolver.getPathFromUri(this, uri)
                                } else {
                                    UriPathResolver.queryDataColumn(this, uri, null, null)
                                }
                            } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                                uri.path
                            } else {
                                null
                            }

                    // On success the resolved path replaces the stored path, its last segment
                    // becomes the name, and it plays through a plain file Uri.
                    if (path != null) {
                        videoStatus.path = path
                        videoStatus.fileName = StringUtils.getLastPathSegment(path)

                        videoUri = Uri.fromFile(File(path))
                    } else {
                        // A non-cancelable error dialog whose button goes to FinishDialogListener;
                        // the method returns before setting the title or playing anything.
                        AlertDialog.Builder(this)
                                .setMessage(android.R.string.VideoView_error_text_unknown)
                                .setPositiveButton(
                                        android.R.string.VideoView_error_button,
                                        FinishDialogListener(this)
                                )
                                .setCancelable(false)
                                .show()

                        Logger.w(TAG, "无法解析对应的Uri >> $path")
                        return
                    }
                }
            }
        }

        // Set as the activity title: the action bar would replace a title set on the toolbar
        // directly with the activity's own title in onPostCreate.
        title = videoStatus.fileName

        Logger.w(TAG, "解析成功的Uri >> $videoUri")

        // Playback starts at once, the progress updater is posted, and the presenter is asked to
        // keep the screen on.
        videoView?.setVideoURI(videoUri)
        videoView?.requestFocus()

        videoView?.start()
        startProgressUpdates()

        presenter.keepScreenOn()
    }

    /**
     * 暂停播放
     */
    private fun pausePlayback() {
        // Undoes what play does: the screen may sleep, the button shows play, the position is
        // saved before pausing, and progress updates stop.
        presenter.allowScreenOff()
        findViewById<AppCompatImageView>(R.id.video_play).setImageResource(R.drawable.ic_play)
        videoStatus.currTime = videoView!!.currentPosition
        videoView?.pause()
        stopProgressUpdates()
    }

    /**
     * 跳转到指定时间点播放
     *
     * @param time
     */
    private fun seekToPosition(time: Int) {
        // Clamps the target to 0..duration: for example 3000 - 7000 becomes 0, and 90000 on a
        // 60000 ms video becomes 60000. Progress updates stay off afterwards until play or a
        // released drag starts them again.
        var time = time
        val duration = videoView!!.duration
        if (time > duration) {
            time = videoView!!.duration
        }
        if (time < 0) time = 0

        stopProgressUpdates()

        videoView?.seekTo(time)
        val progressBar = findViewById<AppCompatSeekBar>(R.id.seek_bar)
        // Seek bar progress is in the same milliseconds that seekTo takes, which
        // onStopTrackingTouch relies on.
        progressBar.progress = time

        videoStatus.currTime = time
        val currentTime = findViewById<AppCompatTextView>(R.id.video_current_time)
        currentTime.text = TimeFormatter.formatDuration(time)
    }


    /**
     * 初始化界面信息
     */
    override fun initView() {
        // The status handed on by onRetainCustomNonConfigurationInstance, so onResume seeks back.
        (lastCustomNonConfigurationInstance as? VideoStatus)?.let { videoStatus = it }

        // Logged on every initView, so it is logged again each time the activity is recreated.
        AnalyticsReporter.logEvent(
                "Table_video_play_click",
                AnalyticsReporter.buildCommonParams()
        )

        // toolbar
        setSupportActionBar(findViewById(R.id.toolbar))

        // container
        findViewById<View>(R.id.video_play_root).setOnClickListener(ControlsToggleListener(this@VideoPlayerActivity))

        // An existing videoView is reused; otherwise a new one is built on the application context
        // and stretched to fill the container.
        if (videoView == null) {
            videoView = VideoView(MainEntry.getAppContext())

            val frameParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            findViewById<RelativeLayout>(R.id.video_view_container)
                    .addView(videoView, frameParams)
        } else {
            Logger.w(TAG, "onCreate(), mVideoView is not null")
        }

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(BackClickListener(this@VideoPlayerActivity))
        // Each listener gets this activity; onDestroy unsets all three before dropping videoView.
        videoView?.setOnCompletionListener(CompletionListener(this@VideoPlayerActivity))
        videoView?.setOnPreparedListener(PreparedListener(this@VideoPlayerActivity))
        videoView?.setOnErrorListener(ErrorListener(this@VideoPlayerActivity))

        // media controller
        findViewById<AppCompatSeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(this)
        findViewById<AppCompatImageView>(R.id.video_prev).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.video_play).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.video_next).setOnClickListener(this)

        // start playing
        if (StoragePermission.checkStoragePermission(null, this, 1)) {
            // Runs only when permission is already held; otherwise onRequestPermissionsResult
            // starts playback for request code 1, the code passed here.
            loadVideoFromIntent()
        }

    }

    /**
     * 保持屏幕常亮
     */
    override fun keepScreenOn() {
        // The screen stays on while playing; allowScreenOff clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun allowScreenOff() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * 线程，用于更新界面控件
     */
    var progressStopped = true
    /**
     * Created during construction on the main thread, so ProgressUpdater runs on the UI thread.
     */
    val handler = Handler()
    private val progressUpdater = ProgressUpdater(this@VideoPlayerActivity)

    fun stopProgressUpdates() {
        // Removing callbacks drops any run still queued, so a second call does no harm.
        handler.removeCallbacks(progressUpdater)
        progressStopped = true
    }

    fun startProgressUpdates() {
        // Posts the updater to run at once on the handler's thread.
        handler.post(progressUpdater)
        progressStopped = false
    }

    /**
     * 拖动进度条时，停止更新线程
     * 放开进度条时，开始更新线程
     *
     * @param seekBar
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        stopProgressUpdates()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        Logger.d(TAG, "onStopTrackingTouch")

        // The seek happens only when the drag ends, because onProgressChanged ignores the moves in
        // between.
        videoView?.seekTo(findViewById<AppCompatSeekBar>(R.id.seek_bar).progress)
        startProgressUpdates()
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    @TargetApi(23)
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // permission was granted, do the task that needs it
        if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && requestCode == 1) {
            loadVideoFromIntent()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Prev and next jump 7000 ms back or forward through seekToPosition, which keeps the
            // target inside the video's length.
            R.id.video_prev -> seekToPosition(videoView!!.currentPosition - 7000)
            R.id.video_play -> {
                if (videoView!!.isPlaying) {
                    pausePlayback()
                } else {
                    Logger.d(TAG, "videoStart: videoStatus.currTime = " +
                            "${videoStatus.currTime},  mVideoView?.duration = " +
                            "${videoView?.duration}")
                    findViewById<AppCompatImageView>(R.id.video_play).setImageResource(R.drawable.ic_pause)

                    // A saved time beyond the duration is reset to 0, and the mute state is
                    // reapplied on every start.
                    val currentPosition = videoStatus.currTime
                    if (currentPosition > videoView!!.duration) {
                        videoStatus.currTime = 0
                    }

                    videoView?.start()
                    setPlayerVolume(isVolumeOn)
                    startProgressUpdates()

                    presenter.keepScreenOn()
                }
            }
            R.id.video_next -> seekToPosition(videoView!!.currentPosition + 7000)
        }
    }

    override fun onDestroy() {
        // Playback is released and the listeners unhooked before the references are dropped, so no
        // callback reaches the destroyed activity; the container is emptied before the superclass
        // teardown.
        videoView?.suspend()
        videoView?.setOnErrorListener(null)
        videoView?.setOnPreparedListener(null)
        videoView?.setOnCompletionListener(null)

        mediaPlayer = null
        videoView = null
        findViewById<RelativeLayout>(R.id.video_view_container)?.removeAllViews()

        super.onDestroy()
    }

}

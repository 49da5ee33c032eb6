/*
 * Shows one video as a bottom sheet with its name, thumbnail and size, plus one action button
 * whose text and meaning follow the download status. bind stores the VideoInfo and status.
 * initViews then requests headers on an IO thread, and HeaderConsumer writes the size and type
 * into that same VideoInfo on the main thread. DownloadClickListener later reads the status and
 * VideoInfo to choose its callback. The shared disposables are cleared on refresh with a new
 * video, on a button tap and on detach, which drops header results nobody will see.
 */
package com.quarenia.videodownloader.ui.widget.dialog

import android.app.Activity
import android.graphics.drawable.Drawable
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.data.DownloadStatus
import com.quarenia.videodownloader.data.ProgStatus
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.data.analytics.AnalyticsReporter
import com.quarenia.videodownloader.entry.MainEntry
import com.quarenia.videodownloader.util.StringUtils
import com.quarenia.videodownloader.util.view.BitmapTarget
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DownloadDialog(activity: Activity) : BaseAlertDialog(activity) {
    /**
     * Must be set through bind before initViews or refresh runs, because reading an unset lateinit
     * property throws.
     */
    internal lateinit var info: VideoInfo
    /**
     * Null means the video has no download record, and it is then treated like UNEXIST and FAILED
     * when choosing the button.
     */
    internal var status: ProgStatus? = null
    /**
     * Comes from the same argument as status, so it is non-null whenever status is, and
     * updateViews relies on that with its non-null assertions.
     */
    private var statusData: DownloadStatus? = null
    
    /**
     * Called by DownloadClickListener with info after a MIME type is filled in. A null callback
     * leaves the tap doing nothing but dismissing.
     */
    var onDownload: ((VideoInfo) -> Unit)? = null
    var onCheck: (() -> Unit)? = null
    var onPlay: (() -> Unit)? = null
    
    internal val disposables = CompositeDisposable()
    
    /**
     * Only stores state and touches no view; refresh follows it with initViews.
     */
    fun bind(info: VideoInfo, downloadStatus: DownloadStatus?) {
        this@DownloadDialog.info = info
        this@DownloadDialog.status = downloadStatus?.status
        this@DownloadDialog.statusData = downloadStatus
    }
    
    fun refresh(info: VideoInfo, downloadStatus: DownloadStatus?) {
        // Keeps the current views when the same URL is shown and its size is already known, and
        // only redraws the status. A new URL, or a size still 0 because headers have not arrived
        // or lacked Content-Length, rebuilds the views and requests the headers again.
        if (info.url == this@DownloadDialog.info.url && this@DownloadDialog.info.size > 0) {
            this@DownloadDialog.status = downloadStatus?.status
            this@DownloadDialog.statusData = downloadStatus
            updateViews()
        } else {
            // Cancels the old request first, because its consumers hold the previous VideoInfo and
            // would write its size into the field.
            disposables.clear()
            bind(info, downloadStatus)
            initViews()
        }
    }
    
    override val layoutRes: Int get() = R.layout.dialog_download
    
    /**
     * The four handlers are, in order, next, error, completion and subscription. As the
     * subscription handler, SizeConsumer shows the size already in info before any header arrives,
     * and errors are dropped.
     */
    override fun initViews() {
        // Size and type of a video that is not downloaded yet come from its response headers
        disposables.add(
            Observable
                .create<Map<String, List<String>>>(HeaderFetcher(this@DownloadDialog, this@DownloadDialog.info))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    HeaderConsumer(this@DownloadDialog, this@DownloadDialog.info),
                    NoopConsumer,
                    NoopAction,
                    SizeConsumer(this@DownloadDialog, this@DownloadDialog.info)
                )
        )
        
        val details_file = findViewById<TextView>(ViewIds.details_file)
        details_file.text = this@DownloadDialog.info.name
        
        val pic = findViewById<ImageView>(ViewIds.pic)
        val picUrl = this@DownloadDialog.info.thumbnail
        val placeholder: Drawable? = VectorDrawableCompat.create(pic.context.resources, R.drawable.ic_vd_pic_list_video_placeholder, pic.context.theme)
        // The thumbnail is decoded as a bitmap, center-cropped and cached on disk before
        // BitmapTarget receives it.
        Glide.with(pic.context)
            .load(picUrl)
            .asBitmap()
            .placeholder(placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .into(BitmapTarget(pic, pic))
        
        updateViews()
        
        setCanceledOnTouchOutside(true)
    }
    
    /**
     * Three cases: no usable download shows the download button and size, COMPLETED shows play,
     * and any other status shows check with progress. Each call logs one analytics event for the
     * case shown, so every refresh logs again.
     */
    private fun updateViews() {
        if (status == null || status == ProgStatus.UNEXIST || status == ProgStatus.FAILED) {
            val details_size = findViewById<TextView>(ViewIds.details_size)
            details_size.text = StringUtils.formatFileSize(info.size)
            
            setButtonsVisible(true)
            
            val title = findViewById<TextView>(ViewIds.title)
            title.text = MainEntry.getInstance()!!.getString(R.string.download_dialog_title_download)
            
            val download = findViewById<TextView>(ViewIds.download)
            download.setBackgroundResource(R.drawable.ripple_blue_corner24dp_selector)
            download.setTextColor(ContextCompat.getColor(MainEntry.getInstance()!!, R.color.white))
            download.text = MainEntry.getInstance()!!.getString(R.string.download)
            
            AnalyticsReporter.logEvent("Table_video_dlg_download_show", AnalyticsReporter.buildCommonParams())
        } else {
            setButtonsVisible(false)
            
            val details_size = findViewById<TextView>(ViewIds.details_size)
            // WAITING and PAUSE show a pending label; other statuses show the progressSize text.
            details_size.text = when (statusData!!.status) {
                ProgStatus.WAITING, ProgStatus.PAUSE -> context.getString(R.string.download_pending)
                else -> statusData!!.progressSize
            }
            
            if (status == ProgStatus.COMPLETED) {
                val title = findViewById<TextView>(ViewIds.title)
                title.text = MainEntry.getInstance()!!.getString(R.string.download_dialog_title_downloaded)
                
                val play = findViewById<TextView>(ViewIds.play)
                play.text = MainEntry.getInstance()!!.getString(R.string.download_dialog_button_play)
                
                AnalyticsReporter.logEvent("Table_video_dlg_play_show", AnalyticsReporter.buildCommonParams())
            } else {
                val title = findViewById<TextView>(ViewIds.title)
                title.text = MainEntry.getInstance()!!.getString(R.string.download_dialog_title_downloading)
                
                val play = findViewById<TextView>(ViewIds.play)
                play.text = MainEntry.getInstance()!!.getString(R.string.download_dialog_btu_check)
                
                AnalyticsReporter.logEvent("Table_video_dlg_check_show", AnalyticsReporter.buildCommonParams())
            }
        }
    }
    
    /**
     * Exactly one of download and play is visible; the other is GONE and takes no space.
     */
    private fun setButtonsVisible(showDownload: Boolean) {
        if (showDownload) {
            val download = findViewById<TextView>(ViewIds.download)
            download.visibility = View.VISIBLE
            val play = findViewById<TextView>(ViewIds.play)
            play.visibility = View.GONE
        } else {
            val download = findViewById<TextView>(ViewIds.download)
            download.visibility = View.GONE
            val play = findViewById<TextView>(ViewIds.play)
            play.visibility = View.VISIBLE
        }
    }
    
    override fun initActions() {
        val download = findViewById<TextView>(ViewIds.download)
        // Both buttons share one listener, which branches on status rather than on which button
        // was tapped.
        download.setOnClickListener(clickListener)
        
        val play = findViewById<TextView>(ViewIds.play)
        play.setOnClickListener(clickListener)
        
        val close = findViewById<LinearLayout>(ViewIds.close)
        close.setOnClickListener(DownloadDismissListener(this))
    }
    
    private val clickListener = DownloadClickListener(this)
    
    override val gravity: Int get() = Gravity.BOTTOM
    
    override val windowAnimations: Int get() = R.style.BottomDialogAnimStyle
    
    override val width: Int get() = screenWidth
    
    override fun onDetachedFromWindow() {
        // Drops any header result still in flight so that its consumers never touch the views of a
        // detached dialog.
        disposables.clear()
        super.onDetachedFromWindow()
    }
}

/*
 * Shows video files in a two-column grid and lets the user copy one into the app's download folder
 * or share it. The presenter supplies the list through loadVideos, which the activity pushes into
 * WhatsAppAdapter on each resume and on reloadVideos, while the adapter reaches saveVideo and
 * shareVideo through ActionCallback. An empty layout covers the grid when shown through the
 * WhatsAppView methods or the toolbar's right icon, and emptyLayoutLocked keeps it up after the
 * icon is tapped until back is pressed. A saved copy is recorded in DownloadStorage, scanned and
 * announced with a local broadcast.
 */
package com.quarenia.videodownloader.ui.support.whatsapp

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.data.DownloadStorage
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.entry.MainEntry
import com.quarenia.videodownloader.ui.base.activity.AbsMvpActivity
import com.quarenia.videodownloader.ui.download.DownloadHelper
import com.quarenia.videodownloader.util.FileSharer
import com.quarenia.videodownloader.util.PackageUtils
import com.quarenia.videodownloader.util.view.BitmapTarget
import java.io.File
import java.io.IOException

class WhatsAppActivity : AbsMvpActivity<WhatsAppPresenter>(), ActionCallback, WhatsAppView {
    override fun showContentView() {
        // While locked, content updates leave the empty layout and the hidden right icon alone, so
        // the user keeps seeing it.
        if (!emptyLayoutLocked) {
            findViewById<RelativeLayout>(ViewIds.whatsapp_empty_layout).visibility = View.GONE
            findViewById<ImageView>(ViewIds.common_right_img).visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        // Back first dismisses a visible empty layout, but only when the presenter has videos to
        // show; otherwise the activity closes as usual. Unlocking comes before showContentView, or
        // that call would do nothing.
        if (findViewById<RelativeLayout>(ViewIds.whatsapp_empty_layout).visibility == View.VISIBLE && !presenter.isEmpty) {
            emptyLayoutLocked = false
            showContentView()
        } else {
            super.onBackPressed()
        }
    }

    override fun showEmptyView() {
        findViewById<RelativeLayout>(ViewIds.whatsapp_empty_layout).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.common_right_img).visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // The adapter is created in initView, and the check covers any call before that. Reloading
        // here lets files added or removed while the activity was paused show up.
        if (adapter != null) {
            adapter!!.updateVideoInfos(presenter.loadVideos())
        }
    }

    override fun reloadVideos() {
        if (adapter != null) {
            adapter!!.updateVideoInfos(presenter.loadVideos())
        }
    }

    /**
     * Copies the file into the download folder under a whatsapp_ prefix, e.g. a.mp4 becomes
     * whatsapp_a.mp4 there. A source that no longer exists gives a toast and a list reload; an
     * existing target counts as already saved, and nothing is copied.
     */
    override fun saveVideo(path: String) {
        val file = File(path)
        if (!file.exists()) {
            Toast.makeText(MainEntry.getInstance()!!.applicationContext, R.string.videodownloader_whatsapp_toast_expired, Toast.LENGTH_SHORT).show()
            presenter.view?.reloadVideos()
            return
        }
        val newPath = DownloadStorage.downloadDir.path + File.separator + "whatsapp_" + file.name
        val newFile = File(newPath)
        if (newFile.exists()) {
            Toast.makeText(MainEntry.getInstance()!!.applicationContext, R.string.videodownloader_whatsapp_toast_downloaded, Toast.LENGTH_SHORT).show()
            return
        }
        // A failed copy leaves no partial file and is reported; nothing is recorded, scanned or
        // announced.
        val copiedFile = try {
            file.copyTo(newFile)
        } catch (e: IOException) {
            newFile.delete()
            Toast.makeText(MainEntry.getInstance()!!.applicationContext, R.string.download_failed, Toast.LENGTH_SHORT).show()
            return
        }
        // Only the name, path and size come from the copied file; every other field gets an empty,
        // zero or null value.
        DownloadStorage.addVideoInfo(VideoInfo(copiedFile.name, "", copiedFile.path, copiedFile.length(), "", 0, 0, 0, "", null))
        DownloadHelper.scanFile(MainEntry.getAppContext(), copiedFile.path)
        Toast.makeText(MainEntry.getInstance()!!.applicationContext, R.string.videodownloader_whatsapp_toast_success, Toast.LENGTH_SHORT).show()

        // Announces the new file under action_add_finished_num on the local broadcast bus; the
        // intent carries no extras, so receivers get only the action.
        val intent = Intent()
        intent.action = "action_add_finished_num"
        LocalBroadcastManager.getInstance(MainEntry.getAppContext()!!).sendBroadcast(intent)
    }

    override fun shareVideo(path: String) {
        // presenter.mActivity must be set, or the !! throws.
        FileSharer.shareFile(presenter.mActivity!!, path)
    }

    private var adapter: WhatsAppAdapter? = null
    /**
     * When true, showContentView does nothing; RightClickListener sets it and a back press over
     * the empty layout clears it.
     */
    internal var emptyLayoutLocked = false

    override fun getLayoutId(): Int {
        return R.layout.activity_whatsapp
    }

    override fun initView() {
        // Two columns of thumbnails; change animations are turned off below, so
        // notifyDataSetChanged redraws rows without the change fade.
        findViewById<RecyclerView>(ViewIds.whatsapp_list).layoutManager = GridLayoutManager(this, 2)
        // The adapter casts this activity to ActionCallback, so the activity must keep
        // implementing it.
        adapter = WhatsAppAdapter(this)
        (findViewById<RecyclerView>(ViewIds.whatsapp_list).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(ViewIds.whatsapp_list).adapter = adapter
    }

    override fun initData() {
        findViewById<ImageView>(ViewIds.common_left_img).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.common_left_img).setOnClickListener(BackClickListener(this))
        val rightImg = findViewById<ImageView>(ViewIds.common_right_img)
        val context = rightImg.context
        val drawable: Drawable? = VectorDrawableCompat.create(context.resources, R.drawable.ic_vd_icon_list_question, context.theme)
        // The ic_vd_icon_list_question vector is passed as Glide's placeholder, and BitmapTarget
        // delivers the image to the right icon.
        Glide.with(context).load("").asBitmap().placeholder(drawable).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                .into(BitmapTarget(rightImg, rightImg))
        findViewById<ImageView>(ViewIds.common_right_img).setOnClickListener(RightClickListener(this))
        findViewById<TextView>(ViewIds.common_title).text = getString(R.string.videodownloader_whatsapp2_title)
    }

    override fun createPresenter(context: Context): WhatsAppPresenter {
        return WhatsAppPresenter(this)
    }

    /**
     * Launches the com.whatsapp app when PackageUtils finds it installed; otherwise shows the
     * videodownloader_whatsapp2_toast message.
     */
    fun openWhatsapp(v: View) {
        val activity = presenter.mActivity!!
        val packageName = "com.whatsapp"
        if (PackageUtils.isPackageInstalled(activity, packageName)) {
            activity.startActivity(activity.packageManager.getLaunchIntentForPackage(packageName))
            return
        }
        val text = when (packageName) {
            "com.whatsapp" -> {
                R.string.videodownloader_whatsapp2_toast
            }
            else -> 0
        }
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }
}

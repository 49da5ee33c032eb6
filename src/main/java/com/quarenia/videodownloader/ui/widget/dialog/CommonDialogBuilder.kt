/*
 * Builds and immediately shows a CommonDialog from the common layout, using only a title,
 * right-button text and listener, a top colour and image, a width and cancel settings. show
 * inflates the layout and its bottom stub, shows or hides each part depending on whether a value
 * was given, wires the buttons, then sizes the window and displays it. Content, sub-content, the
 * left button and three of the top images are always hidden because they are bound to null or 0.
 * The builder keeps no reference to the dialog it returns.
 */
package com.quarenia.videodownloader.ui.widget.dialog

import android.app.Activity
import android.graphics.Typeface
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quarenia.videodownloader.R
import com.quarenia.videodownloader.ViewIds
import com.quarenia.videodownloader.util.view.DisplayUtils

class CommonDialogBuilder {

    private var title: CharSequence? = null
    private var rightButtonText: CharSequence? = null
    /**
     * 0 means no top area: the top layout is hidden and the content gets the fully rounded
     * background instead of the bottom-rounded one.
     */
    var topBackgroundColor = 0
    /**
     * Drawable for the centred 60dp top image; 0 hides it.
     */
    var topImageRes: Int = 0
    /**
     * Runs after the right button has dismissed the dialog.
     */
    var rightClickListener: View.OnClickListener? = null
    /**
     * Window width in pixels; 0 gives WRAP_CONTENT and MATCH_PARENT gives the screen width.
     */
    var mWidth: Int = 0
    var canceledOnTouchOutside: Boolean = true
    var boldTitle: Boolean = true
    var cancelable: Boolean = true


    fun setTitle(title: CharSequence): CommonDialogBuilder {
        this.title = title
        return this
    }

    fun setRightBtnText(rightBtn: CharSequence): CommonDialogBuilder {
        this.rightButtonText = rightBtn
        return this
    }

    fun show(activity: Activity): CommonDialog {
        // 构建一个dialog
        val dialog = CommonDialog(activity)
        // 加载布局
        val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_common, null)
        val mTitleTextView = rootView.findViewById<TextView>(R.id.dialog_common_title)
        // 设置最底层view
        dialog.setContentView(rootView)
        // 内容
        val mContentTextView = rootView.findViewById<TextView>(ViewIds.dialog_common_content)
        mContentTextView.movementMethod = ScrollingMovementMethod.getInstance()

        val mSubContentTextView = rootView.findViewById<TextView>(ViewIds.dialog_common_sub_content)

        // 横向底部的layout，需要在inflate后才能findViewById
        rootView.findViewById<ViewStub>(ViewIds.common_horizontal_bottom).inflate()

        // 横向底部的两个按钮
        val rightButton = rootView.findViewById<TextView>(ViewIds.dialog_common_right_btn)
        val leftButton = rootView.findViewById<TextView>(ViewIds.dialog_common_left_btn)

        val mTopLayout = rootView.findViewById<RelativeLayout>(ViewIds.dialog_common_top_layout)
        //dialog的右上叉
        val mTopClose = rootView.findViewById<ImageView>(ViewIds.dialog_common_top_close_btn)
        //居中的大图片
        val mTop60dpImage = rootView.findViewById<ImageView>(ViewIds.dialog_common_top_center_img_60dp)
        //居中的可包裹图片
        val mTopWrapImage = rootView.findViewById<ImageView>(ViewIds.dialog_common_top_center_img_wrap)
        //左上角的图片
        val mTopLeftImage = rootView.findViewById<ImageView>(ViewIds.dialog_common_top_left_top_img)
        //正文内容
        val mContentLayout = rootView.findViewById<RelativeLayout>(ViewIds.dialog_text_layout)

        // title
        mTitleTextView.setTypeface(Typeface.defaultFromStyle(if (boldTitle) Typeface.BOLD else Typeface.NORMAL))
        // A null title or right-button text hides its view instead of showing an empty one.
        bindText(title, mTitleTextView)
        //content
        bindText(null, mContentTextView)
        //sub content
        bindText(null, mSubContentTextView)
        //right button
        bindText(rightButtonText, rightButton)
        //left button
        bindText(null, leftButton)
        //top background
        if (topBackgroundColor != 0) {
            mTopLayout.setBackgroundColor(topBackgroundColor)
        } else {
            mTopLayout.visibility = View.GONE
        }
        //top close
        bindImage(0, mTopClose)
        bindImage(0, mTopWrapImage)
        //top image
        bindImage(topImageRes, mTop60dpImage)
        bindImage(0, mTopLeftImage)
        //点击弹窗空白处是否关闭弹窗
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        dialog.setCancelable(cancelable)

        //consume 确定
        rightButton.setOnClickListener(BuilderButtonClickListener(this, dialog))
        //left 取消按钮
        leftButton.setOnClickListener(DialogDismissClickListener(dialog))
        //关闭弹窗右上叉
        mTopClose.setOnClickListener(DialogCloseClickListener(dialog))
        //消失时的回调
        dialog.setOnDismissListener(null)
        dialog.setOnCancelListener(null)
        //设置内容布局背景drawable
        if (topBackgroundColor == 0) {
            mContentLayout.setBackgroundResource(R.drawable.shape_white_2dp)
        } else {
            mContentLayout.setBackgroundResource(R.drawable.shape_white_bottom_2dp)
        }

        val window = dialog.window!!
        window.setGravity(Gravity.NO_GRAVITY)

        // Width follows mWidth, while height is always passed 0 and so becomes WRAP_CONTENT.
        val width = screenOrWrapContentWidthByLocal(mWidth, DisplayUtils.getScreenWidth(activity))
        val height = screenOrWrapContentWidthByLocal(0, DisplayUtils.getScreenHeight(activity))
        var mLayoutParams: WindowManager.LayoutParams? = dialog.window!!.attributes
        // If the window has no attributes, new params are built with the resolved size; otherwise
        // the existing ones keep their other settings and only width and height change.
        if (mLayoutParams == null) {
            mLayoutParams = WindowManager.LayoutParams(width, height)
        } else {
            mLayoutParams.width = width
            mLayoutParams.height = height
        }
        dialog.window!!.attributes = mLayoutParams
        //支持动画
        dialog.window!!.setWindowAnimations(R.style.BottomDialogAnimStyle)

        // The dialog is shown here, and the caller gets it back to dismiss or adjust it later.
        dialog.show()
        return dialog
    }

    /**
     * @param content
     * @param textView step1: 根据是否给内容[content]来设置View隐藏、显示(无内容时,隐藏到底部布局中不占空间)
     * <br></br>
     * step2: 给TextView设置内容
     */
    private fun bindText(content: CharSequence?, textView: TextView) {
        // This only ever hides; a non-null value leaves visibility as the layout set it.
        if (content == null) {
            textView.visibility = View.GONE
        } else {
            textView.text = content
        }
    }

    private fun bindImage(resId: Int, imageView: ImageView) {
        if (resId != 0) {
            imageView.setImageResource(resId)
        } else {
            imageView.visibility = View.GONE
        }
    }

    /**
     * @return size 为 MATCH_PARENT 时返回屏幕尺寸[screenSize]，为 0 时返回 WRAP_CONTENT，其余原样返回
     */
    private fun screenOrWrapContentWidthByLocal(size: Int, screenSize: Int): Int {
        // Example: size -1 with a screen of 1080 gives 1080, size 0 gives -2 (WRAP_CONTENT), and
        // 600 or -2 pass through unchanged.
        return when (size) {
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.FILL_PARENT // MATCH_PARENT = -1
            -> screenSize

            0// 0 ： for consist layout view params
            -> ViewGroup.LayoutParams.WRAP_CONTENT
            else -> size
        }
    }
}

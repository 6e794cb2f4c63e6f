/*
 * Builds a title bar from an inflated layout that holds a left image, left text, title, right text
 * and right image inside a background container. The constructor first reads the XML attributes
 * into fields. It then inflates the layout and passes those fields through the same public setters
 * callers use later, and finally adds the inflated view as this vertical LinearLayout's child.
 * Setters return this so calls can be chained. Left-side clicks with no listener finish the
 * hosting Activity; title and right-side clicks do nothing without one.
 */
package com.velrevex.app.lib.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.app.lib.R;
import com.velrevex.app.lib.utils.DensityUtil;

public class TitleView extends LinearLayout {

    private ImageView iv_left, iv_right;
    private TextView tv_left, tv_title, tv_right;
    private RelativeLayout rl_view;
    /**
     * show_tv_title and show_tv_left are never read from attributes, so the title always starts
     * visible and the left text hidden.
     */
    private boolean show_tv_title = true;
    private boolean show_tv_right = false;
    private boolean show_tv_left = false;
    private boolean show_iv_left = true;
    private boolean show_iv_right = false;
    /**
     * initAttributes replaces these with typedArray.getString, which gives null for absent
     * attributes. TextUtils.isEmpty in the color setters covers that case.
     */
    private String tv_title_content = "";
    private String tv_right_content = "";
    private String tv_left_content = "";
    private String titleBackground = "";
    private String titleTextColor = "";
    private Context context;
    /**
     * 0 means no image was given; setLeftImage and setRightImage then keep the layout's own image.
     */
    private int left_image = 0;
    private int right_image = 0;
    /**
     * Right padding of iv_right, in pixels.
     */
    private int right_image_padding_right = 0;
    /**
     * Null until set. The setters ignore null, so a listener can't be removed through them once
     * set.
     */
    private OnClickListener onTvTitleClickListener = null;
    private OnClickListener onTvRightClickListener = null;
    private OnClickListener onTvLeftClickListener = null;
    private OnClickListener onIvLefteClickListener = null;
    private OnClickListener onIvRightClickListener = null;

    public TitleView(Context context) {
        // Delegates with null attributes; obtainStyledAttributes then returns only the defaults.
        this(context, null);
    }


    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        // Attributes must be read before initviews, which applies the fields they fill.
        initAttributes(attrs);
        initviews(context);
    }


    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        // When showRightText is absent the right text is shown, unlike the field's false default.
        show_tv_right = typedArray.getBoolean(R.styleable.TitleView_showRightText, true);
        show_iv_right = typedArray.getBoolean(R.styleable.TitleView_showRightImg, false);
        show_iv_left = typedArray.getBoolean(R.styleable.TitleView_showLeftImg, true);
        tv_title_content = typedArray.getString(R.styleable.TitleView_titleTextContent);
        tv_right_content = typedArray.getString(R.styleable.TitleView_rightTextContent);
        tv_left_content = typedArray.getString(R.styleable.TitleView_leftTextContent);
        titleBackground = typedArray.getString(R.styleable.TitleView_titleBackground);
        titleTextColor = typedArray.getString(R.styleable.TitleView_titleViewTextColor);
        left_image = typedArray.getResourceId(R.styleable.TitleView_left_image, 0);
        right_image = typedArray.getResourceId(R.styleable.TitleView_right_image, 0);
        // Read as a plain int and used as pixels. The default converts 10 dp, e.g. 30 px at
        // density 3.
        right_image_padding_right = typedArray.getInt(R.styleable.TitleView_right_image_padding_right, DensityUtil.dp2px(context, 10));

    }

    private void initviews(Context context) {
        // Inflated with no parent, so the layout root's own layout params are dropped. addView
        // below gives it the LinearLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.titleview, null);
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the left image closes the screen. The context must be an
                // Activity, or the cast throws ClassCastException.
                if(onIvLefteClickListener == null){
                    ((Activity)getContext()).finish();
                }else{
                    onIvLefteClickListener.onClick(v);
                }

            }
        });
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same fallback as the left image, with the same need for an Activity context.
                if(onTvLeftClickListener == null){
                    ((Activity)getContext()).finish();
                }else{
                    onTvLeftClickListener.onClick(v);
                }

            }
        });
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onTvTitleClickListener != null)
                    onTvTitleClickListener.onClick(v);
            }
        });
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onTvRightClickListener != null)
                    onTvRightClickListener.onClick(v);
            }
        });
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        iv_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(onIvRightClickListener != null)
                    onIvRightClickListener.onClick(v);

            }
        });
        // The container whose background both setTitleBackground overloads change.
        rl_view = (RelativeLayout) view.findViewById(R.id.ll_view);

        // Visibility is applied before content.
        setShowIvLeft(show_iv_left);
        setShowTvLeft(show_tv_left);
        setShowTvTitle(show_tv_title);
        setShowTvRight(show_tv_right);
        setShowIvRight(show_iv_right);

        setTitleContent(tv_title_content);
        setRightContent(tv_right_content);
        // setRightContent has just hidden the right image, so its visibility is applied again
        // here. Without this line the right image would stay hidden even when showRightImg is
        // true.
        setShowIvRight(show_iv_right);
        setLeftContent(tv_left_content);
        setTitleBackground(titleBackground);
        setTitleTextColor(titleTextColor);
        setLeftImage(left_image);
        setRightImage(right_image);

        // 4 dp top padding, the configured right padding, and no left or bottom padding.
        iv_right.setPadding(0, DensityUtil.dip2px(context, 4), right_image_padding_right, 0);

        addView(view);
    }

    /**
     * Exposes the right-side views for changes the setters don't cover.
     */
    public ImageView getIv_right() {
        return iv_right;
    }

    public TextView getTv_right() {
        return tv_right;
    }

    public TitleView setLeftImage(int img_id) {
        // 0 leaves the layout's image in place.
        if (img_id != 0) {
            iv_left.setImageResource(img_id);
        }
        return this;
    }

    public TitleView setRightImage(int img_id) {
        if (img_id != 0) {
            iv_right.setImageResource(img_id);
        }
        return this;
    }

    /**
     * 设置标题的文本颜色
     *
     * @return
     */
    public TitleView setTitleTextColor(String titleTextColor) {
        // Parses strings such as "#FF0000"; null or empty is skipped, and an unparseable string
        // makes Color.parseColor throw IllegalArgumentException. The right text takes the same
        // color as the title.
        if (!TextUtils.isEmpty(titleTextColor)) {
            tv_title.setTextColor(Color.parseColor(titleTextColor));
            tv_right.setTextColor(Color.parseColor(titleTextColor));
        }
        return this;
    }

    /**
     * 设置标题的文本颜色
     */
    public TitleView setTitleTextColor(int color) {
        // Takes a color value, not a resource id, and also colors the right text.
        tv_title.setTextColor(color);
        tv_right.setTextColor(color);
        return this;
    }

    /**
     * 设置标题的文本内容
     *
     * @return
     */
    public TitleView setTitleContent(String tv_title_content) {
        tv_title.setText(tv_title_content);
        return this;
    }

    /**
     * 设置右侧的文本
     *
     * @return
     */
    public TitleView setRightContent(String tv_right_content) {
        // Setting right text always hides the right image but does not make the text visible;
        // setShowTvRight does that.
        setShowIvRight(false);
        tv_right.setText(tv_right_content);
        return this;
    }

    /**
     * 设置左侧的文本
     *
     * @return
     */
    public TitleView setLeftContent(String tv_left_content) {
        tv_left.setText(tv_left_content);
        return this;
    }

    /**
     * 设置左侧text的显示或消失
     *
     * @param show_tv_left
     * @return
     */
    public TitleView setShowTvLeft(boolean show_tv_left) {
        // GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
        tv_left.setVisibility(show_tv_left ? VISIBLE : GONE);
        return this;
    }

    public TitleView setShowIvLeft(boolean show_iv_left) {
        iv_left.setVisibility(show_iv_left ? VISIBLE : GONE);
        return this;
    }

    /**
     * 设置标题的显示或消失
     *
     * @param show_tv_title
     * @return
     */
    public TitleView setShowTvTitle(boolean show_tv_title) {
        tv_title.setVisibility(show_tv_title ? VISIBLE : GONE);
        return this;
    }

    /**
     * 设置右侧Text的显示或消失
     *
     * @param show_tv_right
     * @return
     */
    public TitleView setShowTvRight(boolean show_tv_right) {
        tv_right.setVisibility(show_tv_right ? VISIBLE : GONE);
        return this;
    }

    /**
     * 设置右侧Image的显示或消失
     *
     * @param show_iv_right
     * @return
     */
    public TitleView setShowIvRight(boolean show_iv_right) {
        iv_right.setVisibility(show_iv_right ? VISIBLE : GONE);
        return this;
    }

    /**
     * 设置右侧图片的右侧Padding值
     *
     * @param right_image_padding_right
     */
    public void setRightImagePaddingLeft(int right_image_padding_right) {
        // Stores the value and applies it as pixels with 4 dp top and bottom padding, whereas
        // construction sets only 4 dp top.
        this.right_image_padding_right = right_image_padding_right;
        iv_right.setPadding(0, DensityUtil.dip2px(context, 4), this.right_image_padding_right, DensityUtil.dip2px(context, 4));
    }

    /**
     * 左侧Image点击事件
     *
     * @param onIvLefteClickListener
     * @return
     */
    public TitleView setOnIvLefteClickListener(OnClickListener onIvLefteClickListener) {
        // Null is ignored, keeping any earlier listener.
        if (onIvLefteClickListener != null) {
            this.onIvLefteClickListener = onIvLefteClickListener;
        }
        return this;
    }

    /**
     * 右侧Image点击事件
     *
     * @param onIvRightClickListener
     * @return
     */
    public TitleView setOnIvRightClickListener(OnClickListener onIvRightClickListener) {
        if (onIvRightClickListener != null) {
            this.onIvRightClickListener = onIvRightClickListener;
        }
        return this;
    }


    /**
     * 左侧Text点击事件
     *
     * @param onTvLeftClickListener
     * @return
     */
    public TitleView setOnTvLeftClickListener(OnClickListener onTvLeftClickListener) {
        if (onTvLeftClickListener != null) {
            this.onTvLeftClickListener = onTvLeftClickListener;
        }
        return this;
    }

    /**
     * 标题点击事件
     *
     * @param onTvTitleClickListener
     * @return
     */
    public TitleView setOnTvTitleClickListener(OnClickListener onTvTitleClickListener) {
        if (onTvTitleClickListener != null) {
            this.onTvTitleClickListener = onTvTitleClickListener;
        }
        return this;
    }

    /**
     * 右侧Text点击事件
     *
     * @param onTvRightClickListener
     * @return
     */
    public TitleView setOnTvRightClickListener(OnClickListener onTvRightClickListener) {
        if (onTvRightClickListener != null) {
            this.onTvRightClickListener = onTvRightClickListener;
        }
        return this;
    }

    /**
     * 设置标题背景
     *
     * @param titleBackground
     * @return
     */
    public TitleView setTitleBackground(String titleBackground) {
        // Null or empty keeps the current background; otherwise the string goes through
        // Color.parseColor and may throw the same way.
        if (!TextUtils.isEmpty(titleBackground)) {
            rl_view.setBackgroundColor(Color.parseColor(titleBackground));
        }
        return this;
    }

    /**
     * 设置标题背景
     *
     * @param color
     * @return
     */
    public TitleView setTitleBackground(int color) {
        // Takes a color value, not a resource id.
        rl_view.setBackgroundColor(color);
        return this;
    }

}

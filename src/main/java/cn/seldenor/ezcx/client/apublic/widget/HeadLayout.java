/*
 * A title-bar view that inflates a layout into itself, reads image, title, right-side text and
 * color attributes from XML, and applies them once during construction. Clicks on the back image,
 * right image and right text go to optional listeners that can be set at any time afterwards. When
 * the back image has no listener, a click finishes the host Activity if the Context is one. The
 * setters ignore null, so null never clears what is already shown, and the right image and right
 * text are made visible only when a non-null value is set.
 */
package cn.seldenor.ezcx.client.apublic.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.R;

public class HeadLayout extends FrameLayout {
    private OnBackClickListener leftImgListener;
    private OnRightImgClickListener rightImglistener;
    private OnRightTextClickListener rightTextlistener;
    private ImageView ivBack;
    private ImageView ivRight;
    private TextView tvTitle;
    private TextView tvRight;

    /**
     * Kept so that initView and the back-click fallback can use the Context given at construction.
     */
    private Context mContext;
    private Drawable mLeftImg;
    private Drawable mRightImg;
    private String mTitle;
    private String mRightText;
    /**
     * Zero means the attribute was absent (it is the getInt default), and initView then leaves the
     * layout's own color in place.
     */
    private int mBgColor;
    private int mTitleColor;
    private int mRightTextColor;


    public HeadLayout(Context context) {
        this(context, null);
    }

    public HeadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The attributes are copied into fields, and the TypedArray is recycled in finally so it
        // is released even if a read throws, before initView uses those fields.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.HeadLayout);
        try {
            mLeftImg = typedArray.getDrawable(R.styleable.HeadLayout_head_left_img);
            mRightImg = typedArray.getDrawable(R.styleable.HeadLayout_head_right_img);
            mTitle = typedArray.getString(R.styleable.HeadLayout_head_title);
            mRightText = typedArray.getString(R.styleable.HeadLayout_head_right_text);
            mBgColor = typedArray.getInt(R.styleable.HeadLayout_head_bg_color, 0);
            mTitleColor = typedArray.getInt(R.styleable.HeadLayout_head_title_color, 0);
            mRightTextColor = typedArray.getInt(R.styleable.HeadLayout_head_right_text_color, 0);
        } finally {
            typedArray.recycle();
        }
        // Must follow the attribute reads because initView applies the fields they fill.
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches layout_head's views as children, which is why
        // the lookups on view find them.
        View view = View.inflate(mContext, R.layout.layout_head, this);
        FrameLayout layout = (FrameLayout) view.findViewById(R.id.fl_head);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ivRight = (ImageView) view.findViewById(R.id.iv_right);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener replaces the default action; without one, an Activity context is
                // finished and any other context does nothing.
                if (leftImgListener != null) {
                    leftImgListener.onBackClick();
                } else if (mContext instanceof Activity) {
                    //没有监听就直接关闭
                    ((Activity) mContext).finish();
                }
            }
        });
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightTextlistener != null) {
                    rightTextlistener.onRightTextClick();
                }
            }
        });
        // Only nonzero values are applied, so zero keeps the colors defined in layout_head.
        if (mBgColor != 0) layout.setBackgroundColor(mBgColor);
        if (mTitleColor != 0) tvTitle.setTextColor(mTitleColor);
        if (mRightTextColor != 0) tvRight.setTextColor(mRightTextColor);
        // Routed through the public setters so that XML values and later code calls follow the
        // same null rules.
        setLeftImg(mLeftImg);
        setRightImg(mRightImg);
        setTitle(mTitle);
        setRightText(mRightText);
    }


    /**
     * Null is ignored, leaving the current image.
     */
    public void setLeftImg(Drawable img) {
        if (img != null) {
            ivBack.setImageDrawable(img);
        }
    }

    /**
     * The click handler is attached only here, so the right image responds only after a non-null
     * image is set. rightImglistener is read at click time, so setOnRightImgClickListener may be
     * called before or after this.
     */
    public void setRightImg(Drawable img) {
        if (img != null) {
            ivRight.setImageDrawable(img);
            ivRight.setVisibility(VISIBLE);
            ivRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //监听
                    if (rightImglistener != null){
                        rightImglistener.onRightImgClick();
                    }
                }
            });
        }
    }

    /**
     * Looks up the drawable by resource id in the given context's resources, then applies it with
     * setLeftImg's null rule.
     */
    public void setBackImg(Context context, int id) {
        setLeftImg(context.getResources().getDrawable(id));
    }
    public void setRightImg(Context context, int id) {
        setRightImg(context.getResources().getDrawable(id));
    }

    public void setTitle(String title) {
        if (title != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * The view becomes visible for any non-null text, including an empty string.
     */
    public void setRightText(String text) {
        if (text != null) {
            tvRight.setVisibility(VISIBLE);
            tvRight.setText(text);
        }
    }

    /**
     * false uses INVISIBLE, so the back image keeps its space in the layout.
     */
    public void setBackVisibility(boolean visibility) {
        ivBack.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }

    public void setRightTextVisibility(boolean visibility) {
        tvRight.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }

    /**
     * Returns the view itself, so callers can change it beyond what these setters allow.
     */
    public TextView getRightTextView() {
        return tvRight;
    }

    /******自定义点击事件********/
    public interface OnBackClickListener {
        void onBackClick();
    }

    /**
     * Passing null restores the default of finishing the Activity.
     */
    public void setBackClickListener(OnBackClickListener listener) {
        leftImgListener = listener;
    }

    public interface OnRightImgClickListener {
        void onRightImgClick();
    }

    public void setOnRightImgClickListener(OnRightImgClickListener listener) {
        rightImglistener = listener;
    }
    public interface OnRightTextClickListener {
        void onRightTextClick();
    }

    public void setOnRightTextClickListener(OnRightTextClickListener listener) {
        rightTextlistener = listener;
    }

}

/*
 * Extends ListView with three extras: a pull-down header that triggers a refresh, a footer that
 * loads more on pull-up, click or release at the bottom, and a swipe that reveals a per-row menu
 * view with id llayout_right. onTouchEvent splits each drag by its main axis. Vertical drags
 * resize the header's visible height or the footer's bottom margin, and horizontal drags scroll
 * the row's menu view. One Scroller animates both the header or footer scroll-back and the menu
 * slide. The field state tells computeScroll which view to move, and mScrollBack picks header or
 * footer. Refresh and load-more are reported through ICListViewListener, and the caller resets
 * them with stopRefresh, stopLoadMore or LoadCompleted.
 */
package com.velrevex.app.lib.view.uilistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.velrevex.app.lib.R;
import com.velrevex.app.lib.utils.DensityUtil;
import com.velrevex.app.lib.utils.LogUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class UIListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * -1 means no previous raw Y is recorded. ACTION_UP sets it back to -1, and the next event
	 * seeds it.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	private OnScrollListener mScrollListener;
	private ICListViewListener mListViewListener;
	/**
	 * The attribute constructors overwrite these with XML values that default to false. The plain
	 * constructor keeps header and footer on and auto-load off.
	 */
	private boolean enableHeader = true, enableFooter = true,
			enableFooter_AutoLoad = false;// 标志是否有头部、尾部、自动加载分页view
	private UIListViewHeader mHeaderView;
	private RelativeLayout mHeaderViewContent;
	/**
	 * Full height of the header content, read after the first layout and 0 until then. Pulling the
	 * header past this height arms a refresh.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	// footer view
	private UIListViewFooter mFooterView;
	/**
	 * True from startLoadMore until stopLoadMore or setPullLoadEnable(true); while set, no new
	 * load starts on release.
	 */
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;
	/**
	 * Set by LoadCompleted and cleared by stopLoadMore or startLoadMore; while set, releasing at
	 * the bottom does not start a load.
	 */
	private boolean mIsPullLoadCompleted = false;// 是否已加载完毕
	// total list items, used to detect is at the bottom of
	// listview.
	private int mTotalItemCount;
	private Context context;
	private int mTouchSlop;
	// for mScroller, scroll back from header or footer.
	private int mScrollBack;
	private final static int SCROLLBACK_HEADER = 2;
	private final static int SCROLLBACK_FOOTER = 1;
	private final static int SCROLL_DURATION = 200; // scroll back duration
	/**
	 * Finger movement is divided by this before it resizes the header or footer; a 90 px drag
	 * grows the header by 50 px.
	 */
	private final static float OFFSET_RADIO = 1.8f;
	/**
	 * Static, so initWithContext in every instance overwrites it with the pixel value of
	 * PULL_LOAD_MORE_DIP_DELTA. This is the footer margin that counts as "pulled far enough".
	 */
	private static int PULL_LOAD_MORE_DELTA = 40;
	private static final int PULL_LOAD_MORE_DIP_DELTA = 15;
	/**
	 * Values of state, which computeScroll uses to choose between header/footer scroll-back
	 * (STATE_REFRESH) and menu sliding (STATE_CEHUA).
	 */
	private static int STATE_REFRESH = 1;
	private static int STATE_CEHUA = 2;

	View.OnTouchListener onTouchListener;

	// -----------------侧滑属性-----------------
	// 上下滑动的最大值
	private int MAX_Y = 5;
	// 左右滑动的最大值
	private int MAX_X = 3;
	// 状态标志
	int state = 0;
	// 当前操作的item
	private View itemView;
	// 触摸按下时的坐标
	private float mDownX;
	private float mDownY;

	// 侧滑模式默认为无效(支持左/右/左右mode)
	@Deprecated
	public static int MOD_LEFT = 1;
	public static int MOD_RIGHT = 2;
	public static int MOD_BOTH = 3;
	public static int MOD_FORBID = 0;

	/**
	 * Swiping stays off until initSlideMode sets another mode.
	 */
	private int mode = MOD_FORBID;
	/**
	 * Negated paddings captured on ACTION_DOWN. scrollLeft slides the menu to rightLength, and
	 * scrollRight slides the row by leftLength.
	 */
	private int leftLength = 0;// 和左边的距离
	private int rightLength = 0;// 和右边的距离
	private boolean canMove = false;
	/**
	 * True once a menu has been slid open. The next ACTION_DOWN closes it and consumes the touch.
	 */
	private boolean isSlided = false;
	private int slidePosition;
	public View rightView;// 右边的菜单
	@Deprecated
	private View leftView;// 左边的菜单（暂不用）

	private int downX;
	private int downY;
	private Scroller scroller;
	private volatile boolean isXmoving = false;
	/**
	 * Pixel width parsed once from the menu view's String tag in dp. While it is 0, hideRightView
	 * does nothing.
	 */
	int rightViewOffset = 0;//菜单的宽度
	/**
	 * Attributes are read before initWithContext, so header and footer setup sees the XML flags.
	 */
	public UIListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getAttr(context, attrs);
		initWithContext(context);
	}

	public UIListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getAttr(context, attrs);
		initWithContext(context);
	}

	public UIListView(Context context) {
		super(context);
		initWithContext(context);
	}

	/**
	 * 是否启用头部组件默认为TRUE
	 */
	public void setEnableHeader(boolean enableHeader) {
		this.enableHeader = enableHeader;
		setPullRefreshEnable(enableHeader);
	}

	/**
	 * 是否启用尾部组件
	 */
	public void setEnableFooter(boolean enableFooter) {
		this.enableFooter = enableFooter;
		if (enableFooter) {
			if (mFooterView != null) {
				removeFooterView(mFooterView);
				mFooterView = null;
			}
			mFooterView = new UIListViewFooter(context);
			addFooterView(mFooterView);
		} else {
			if (mFooterView != null) {
				removeFooterView(mFooterView);
				mFooterView = null;
			}
		}
		setPullLoadEnable(enableFooter);
		setFooterDividersEnabled(enableFooter);
	}

	/**
	 * 是否启用尾部组件是否启动自加载数据默认为FALSE
	 */
	public void setEnableFooterAutoLoad(boolean enableFooter_AutoLoad) {
		this.enableFooter_AutoLoad = enableFooter_AutoLoad;
	}

	/**
	 * Each flag falls back to false when the attribute is absent, unlike the field initializers.
	 */
	private void getAttr(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.clist_attr);
		enableHeader = ta.getBoolean(R.styleable.clist_attr_enableHeader, false);
		enableFooter = ta.getBoolean(R.styleable.clist_attr_enableFooter, false);
		enableFooter_AutoLoad = ta.getBoolean(
				R.styleable.clist_attr_enableFooter_AutoLoad, false);
		ta.recycle();
	}

	/**
	 * The header is added before the footer. Registering through super.setOnScrollListener keeps
	 * this list as the real scroll listener, because the overridden setter only stores the
	 * caller's listener.
	 */
	private void initWithContext(Context context) {
		this.context = context;
		// 实例化刷新插值器对象
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// Horizontal travel beyond this slop decides the swipe direction in ACTION_MOVE.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// The list needs the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);// 设置滚动监听
		PULL_LOAD_MORE_DELTA = DensityUtil.dip2px(context,
				PULL_LOAD_MORE_DIP_DELTA);// 将分页值转换为实际像素值
		// init header view
		mHeaderView = new UIListViewHeader(context);
		mHeaderViewContent = (RelativeLayout) mHeaderView
				.findViewById(R.id.xlistview_header_content);
		addHeaderView(mHeaderView);// 添加头view
		// init header height
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						mHeaderViewHeight = mHeaderViewContent.getHeight();
						getViewTreeObserver().removeGlobalOnLayoutListener(
								this);// 移除代理
					}
				});
		setPullRefreshEnable(enableHeader);
		setEnableFooter(enableFooter);// 设置下拉监听，自动加载数据
	}

	/**
	 * 设置头部背景颜色
	 */
	public void setHeadviewBackgroundColor(int color) {
		if (enableHeader) {
			mHeaderView.setBackgroundColor(color);
		}
	}

	/**
	 * enable or disable pull down refresh feature.
	 *
	 * @param enable 启用或禁用下拉刷新特性
	 */
	private void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!mEnablePullRefresh) { // disable, hide the content
			mHeaderViewContent.setVisibility(View.INVISIBLE);
		} else {
			mHeaderViewContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * enable or disable pull up load more feature.
	 *
	 * @param enable 启用或禁用加载更多特性
	 */
	private void setPullLoadEnable(boolean enable) {
		enableFooter = enable;
		if (!enableFooter) {
			if (mFooterView != null) {
				mFooterView.hide();
				mFooterView.setOnClickListener(null);
			}
		} else {
			mPullLoading = false;
			if (mFooterView != null) {
				mFooterView.show();
				mFooterView.setState(UIListViewFooter.STATE_NORMAL);
				// both "pull up" and "click" will invoke load more.
				mFooterView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						startLoadMore();
					}
				});
			}
		}
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		if (mPullRefreshing == true) {
			mPullRefreshing = false;
			mHeaderView.setComplete();// 刷新完成
		}
		// 延迟700毫秒重置头view的高度
		postDelayed(new Runnable() {
			@Override
			public void run() {
				resetHeaderHeight();
			}
		}, 700);
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		if (mPullLoading == true) {
			mPullLoading = false;
		}
		mIsPullLoadCompleted = false;
		if (mFooterView != null) {
			mFooterView.setState(UIListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * 完成分页数据
	 */
	public void LoadCompleted() {
		mIsPullLoadCompleted = true;
		if (mFooterView != null) {
			mFooterView.setState(UIListViewFooter.STATE_COMPLETE);
		}
	}

	/**
	 * invoke when scrolling.
	 */
	private void invokeOnScrolling() {
		if (mScrollListener instanceof OnCScrollListener) {
			OnCScrollListener l = (OnCScrollListener) mScrollListener;
			l.onXScrolling(this);
		}
	}

	/**
	 * 更新HeaderHeight
	 */
	private void updateHeaderHeight(float delta) {
		int dynamycHeaderHeight = (int) delta + mHeaderView.getVisiableHeight();
		LogUtil.i("dynamycHeaderHeight=" + dynamycHeaderHeight+",VisiableHeight="+mHeaderView.getVisiableHeight()+",headerHeight="+mHeaderViewHeight+",%"+accuracy(mHeaderView.getVisiableHeight(), mHeaderViewHeight, 0));
		int dynamycAciachHeaderHeight = accuracy(
				mHeaderView.getVisiableHeight(), mHeaderViewHeight, 0);

		mHeaderView.setVisiableHeight(dynamycHeaderHeight,
				dynamycAciachHeaderHeight);
		if (mEnablePullRefresh && !mPullRefreshing) {
			// 未处于刷新状态，更新箭头
			if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				mHeaderView.setState(1);
			} else {
				mHeaderView.setState(0);
			}
		}
		setSelection(0); // scroll to top each time
	}

	/**
	 * reset header view's height.
	 * 重置头部view的高度
	 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) // not visible.
			return;
		// refreshing and header isn't shown fully. do nothing.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		state = STATE_REFRESH;
		LogUtil.d("----resetHeaderHeight---height="+height+",finalHeight="+finalHeight+",mScrollBack="+mScrollBack);
		mScroller.startScroll(0, height, 0, finalHeight - height,SCROLL_DURATION);
		// trigger computeScroll
		invalidate();
	}

	/**
	 * 向上滚动，刷新view
	 */
	private void updateFooterHeight(float delta) {

		if (mFooterView == null) {
			return;
		}
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (enableFooter && !mPullLoading) {
			if (height > PULL_LOAD_MORE_DELTA) { // height enough to invoke
				// load more.
				mFooterView.setState(UIListViewFooter.STATE_READY);
			} else if (mIsPullLoadCompleted) {
				mFooterView.setState(UIListViewFooter.STATE_COMPLETE);
			} else {
				mFooterView.setState(UIListViewFooter.STATE_NORMAL);
			}
		}
		mFooterView.setBottomMargin(height);
		resetFooterHeight();
	}

	/**
	 * 重置footer高度
	 */
	private void resetFooterHeight() {
		if (mFooterView == null) {
			return;
		}
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin,SCROLL_DURATION);
			invalidate();
		}
	}

	/**
	 * 开始加载更多
	 */
	private void startLoadMore() {
		mPullLoading = true;
		mIsPullLoadCompleted = false;
		if (mFooterView != null) {
			mFooterView.setState(UIListViewFooter.STATE_LOADING);
		}
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	/**
	 * 捕获Touch监听
	 */
	@SuppressWarnings("static-access")
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (onTouchListener != null) {
			onTouchListener.onTouch(null, e);
		}
		if (mLastY == -1) {
			mLastY = e.getRawY();
		}

		int i1 = (int) e.getX();
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = e.getRawY();
				mDownX = e.getX();
				mDownY = e.getY();
				// While a menu is open, a new touch closes it and returns false, so the list
				// ignores the rest of that gesture.
				if (isSlided) {
					scrollBack();
					//点击或者移动列表时隐藏掉rightview
					hideRightView();
					return false;
				}
				// While mScroller is still animating, the touch is refused.
				if (mScroller.isFinished()) {
					slidePosition = pointToPosition((int) mDownX, (int) mDownY);
					if (slidePosition == AdapterView.INVALID_POSITION) {
						LogUtil.d("----无效处理----");
						return super.onTouchEvent(e);
					}
					// 获取点击的item view
					itemView = getChildAt(slidePosition
							- getFirstVisiblePosition());

					// rightView is reassigned on every down. Rows without llayout_right leave it
					// null, and their horizontal drags never slide a menu.
					rightView = itemView.findViewById(R.id.llayout_right);
					if (null == rightView) {
						LogUtil.w("the itemview has no rightview in listview layout,please check its resource id-(请检查你id命名是否为llayout_right)");
						return super.onTouchEvent(e);
					}
					// 获取item的左右padding
					if (mode == MOD_BOTH) {
						leftLength = -itemView.getPaddingLeft();
						rightLength = -rightView.getPaddingRight();
					} else if (mode == MOD_LEFT) {
						leftLength = -itemView.getPaddingLeft();
					} else if (mode == MOD_RIGHT) {
						rightLength = -rightView.getPaddingRight();
						Integer tagValue = null;
						if (rightViewOffset == 0) {
							String tag = (String) rightView.getTag();
							if (tag != null) {
								tagValue = Integer.parseInt(tag);
								rightViewOffset = DensityUtil.dip2px(context, tagValue);
							}
						}
						LogUtil.d("----rightLength=" + rightLength
								+ ",tagValue=" + tagValue);
					}
				} else {
					return false;
				}

				break;
			case MotionEvent.ACTION_MOVE:

				// The pull delta uses raw screen Y since the last event. The axis test compares
				// distance from the down point, and vertical wins only when absY exceeds absX.
				float moveDelta = e.getRawY() - mLastY;
				float absY = Math.abs(e.getY() - mDownY);//y方向偏移量
				float absX = Math.abs(e.getX() - mDownX);//X方向偏移量
				mLastY = e.getRawY();
				if (absY > absX) {
					LogUtil.i("正在下拉。。。");
					isXmoving = false;
					// Once a horizontal swipe has locked in, vertical movement is ignored for the
					// rest of the gesture.
					if (state == STATE_CEHUA && canMove) {
						break;
					}
					// A vertical drag closes any partly open menu.
					scrollBack();
					state = STATE_REFRESH;
					// The header grows only when the first row is at the top and the header is
					// already showing or the finger moves down.
					if (getFirstVisiblePosition() == 0
							&& (mHeaderView.getVisiableHeight() > 0 || moveDelta > 0)) {
						if (enableHeader) {
							mScrollBack = 0;
							LogUtil.d("---bbbbbbb---1---"+moveDelta);
							updateHeaderHeight(moveDelta / OFFSET_RADIO);
							invokeOnScrolling();
						}
						LogUtil.d("---bbbbbbb---2");
					} else if (getLastVisiblePosition() == mTotalItemCount - 1
							&& (mFooterView != null && mFooterView.getBottomMargin() > 0 || moveDelta < 0)) {
						if (enableFooter && enableFooter_AutoLoad) {
							updateFooterHeight(-moveDelta / OFFSET_RADIO);
						}
						LogUtil.d("---cccccc---");
					}else{
						LogUtil.d("---ddddddd---");
					}
				} else {
					if (rightView != null) {
						state = STATE_CEHUA;
						LogUtil.i("正在侧滑。。。");
						isXmoving = false;
						// Direction is decided once per gesture, after travel passes mTouchSlop.
						// dist = downX - x, so a finger moving from 300 to 260 gives 40, which
						// opens the right menu in MOD_RIGHT or MOD_BOTH.
						if (!canMove && slidePosition != AdapterView.INVALID_POSITION) {
							if (Math.abs(e.getX() - mDownX) > mTouchSlop) {// 超过系统触摸阈值才判定侧滑方向
								int dist = (int) mDownX - i1;
								if (dist > 0
										&& (mode == MOD_BOTH || mode == MOD_RIGHT)) {
									canMove = true;
									rightView.setVisibility(View.VISIBLE);
								} else if (dist < 0
										&& (mode == MOD_BOTH || mode == MOD_LEFT)) {// 当向右滑动 并且 还未位移时才会触发
									canMove = true;
									rightView.setVisibility(View.VISIBLE);
								} else {
									canMove = false;
									rightView.setVisibility(View.GONE);
								}
								// The copied event, turned into ACTION_CANCEL, runs back through
								// this method to super, which cancels the list's pressed and
								// scroll handling.
								MotionEvent output = e.obtain(e);
								output.setAction((e.getActionIndex() << 8) | MotionEvent.ACTION_CANCEL);
								onTouchEvent(output);
								output.recycle();
							}
						}
						// While canMove is set, the view follows the finger by dist. Returning
						// true skips super, so the list does not scroll.
						if (canMove) {
							requestDisallowInterceptTouchEvent(true);
							int dist = (int) mDownX - i1;
							if (dist < 0 && (mode == MOD_BOTH || mode == MOD_LEFT)) {
								itemView.scrollTo(dist, 0);
							} else if (dist > 0 && (mode == MOD_BOTH || mode == MOD_RIGHT)) {
								rightView.scrollTo(dist, 0);
							} else {
								itemView.scrollTo(0, 0);
							}
							return true;
						}
					} else {
						// Asks the parent not to intercept the rest of this gesture.
						requestDisallowInterceptTouchEvent(true);
						int dist = (int) mDownX - i1;
						if (dist < 0) {
							isXmoving = true;
						} else if (dist > 0) {
							isXmoving = false;
						}
					}

				}

				break;
			case MotionEvent.ACTION_UP:
				// A swipe settles through scrollByDistanceX; any other gesture checks for refresh
				// and load-more.
				if (state == STATE_CEHUA) {
					LogUtil.i("抬起->正在侧滑..."+"canMove="+canMove);
					if (canMove && rightView != null) {
						canMove = false;
						scrollByDistanceX();
					}
				} else {
					mLastY = -1; // reset
					// A refresh fires only if the header was pulled past full height. The
					// following resetHeaderHeight then holds the header at full height, because
					// mPullRefreshing is now set.
					if (getFirstVisiblePosition() == 0) {
						// invoke refresh
						if (enableHeader && mEnablePullRefresh
								&& mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
							mPullRefreshing = true;
							mHeaderView.setState(2);
							if (mListViewListener != null) {
								mListViewListener.onRefresh();
							}
						}
						if (enableHeader) {
							resetHeaderHeight();
						}
					}
					// With auto-load on, any release at the bottom loads. Otherwise the footer
					// margin must exceed PULL_LOAD_MORE_DELTA, and in that mode the margin is
					// always animated back.
					if (getLastVisiblePosition() == mTotalItemCount - 1) {
						// invoke load more.
						if (enableFooter
								&& mFooterView != null && !mPullLoading && !mIsPullLoadCompleted
								&& (enableFooter_AutoLoad || mFooterView
										.getBottomMargin() > PULL_LOAD_MORE_DELTA)) {
							startLoadMore();
							resetFooterHeight();
						}

						if (enableFooter && !enableFooter_AutoLoad) {
							resetFooterHeight();
						}
					}
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(e);
	}

	/**
	 * 捕获scroll监听
	 */
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			if (state == STATE_CEHUA && rightView != null) {
				rightView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				postInvalidate();
			} else if (state == STATE_REFRESH) {
				if (mScrollBack == SCROLLBACK_HEADER) {
					int height =mScroller.getCurrY();
					mHeaderView.setVisiableHeight(height);
				} else {
					if (mFooterView != null) {
						mFooterView.setBottomMargin(mScroller.getCurrY());
					}
				}
				postInvalidate();
				invokeOnScrolling();
			}

		}
		super.computeScroll();
	}

	/**
	 * 隐藏右侧菜单
	 */
	private void hideRightView(){
		if (rightViewOffset != 0 && rightView != null && rightView.getVisibility() != View.GONE) {

			ObjectAnimator anim = ObjectAnimator.ofFloat(rightView, "translationX",0, rightViewOffset);
			anim.setDuration(100);
			anim.setInterpolator(new DecelerateInterpolator());
			anim.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					rightView.setVisibility(View.GONE);
					anim.reverse();
					isSlided = false;
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			anim.start();
		}
	}
	/**
	 * 初始化模式、0为不能左右滑动,1为只能向左，2为只能向右，3左右都可以
	 */
	public void initSlideMode(int mode) {
		if (mode == MOD_LEFT) {
			Log.w("warn", "暂不支持左侧菜单");
			this.mode = MOD_FORBID;
		} else {
			this.mode = mode;
		}
	}

	/**
	 * listview滑动监听
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	/**
	 * You can listen ListView.OnScrollListener or this one. it will invoke
	 * onXScrolling when header/footer scroll back.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * totalItemCount is kept for the bottom test getLastVisiblePosition() == mTotalItemCount - 1.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// send to user's listener
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	public void setCListViewListener(ICListViewListener l) {
		mListViewListener = l;
	}

	// -----------------Inner Interface-----------------------//

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onXScrolling when header/footer scroll back.
	 */
	public interface OnCScrollListener extends OnScrollListener {
		public void onXScrolling(View view);
	}

	/**
	 * implements this interface to get refresh/load more event.
	 */
	public interface ICListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * 滑动到右侧
	 */
	private void scrollRight() {

		isSlided = true;
		final int delta = (leftLength + itemView.getScrollX());
		// 用属性动画滚动itemView
		ObjectAnimator.ofInt(itemView, "scrollX", itemView.getScrollX(),
				itemView.getScrollX() - delta).setDuration(Math.abs(delta)).start();

		postInvalidate(); // 刷新itemView

	}

	/**
	 * 滑动到左侧
	 */
	private void scrollLeft() {
		isSlided = true;
		final int delta = (rightLength - rightView.getScrollX());
		// 调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法中调用scrollTo来滚动item
		mScroller.startScroll(rightView.getScrollX(), 0, delta, 0,
				Math.abs(delta));
		postInvalidate(); // 刷新itemView

	}

	/**
	 * 按照滑动距离滑动，而不是手指抬起
	 */
	private void scrollByDistanceX() {
		if (mode == MOD_FORBID) {
			return;
		}
		// 如果向左滑动的距离大于右侧控件的一半&&向右滑动有效
		if (rightView.getScrollX() > 0
				&& (mode == MOD_BOTH || mode == MOD_RIGHT)) {
			if (rightView.getScrollX() >= (rightLength / 2)) {
				scrollLeft();
			} else {
				// 滑动的距离没有超过右侧控件的一半
				scrollBack();
			}
			// 如果向右滑动的距离大于左侧控件的一半&&向右滑动有效
		} else if (itemView.getScrollX() < 0
				&& (mode == MOD_BOTH || mode == MOD_LEFT)) {
			if (itemView.getScrollX() <= (-leftLength / 2)) {
				scrollRight();
			} else {
				// 滑动的距离没有超过左侧控件的一半
				scrollBack();
			}
		} else {
			// 此时向哪边都滑动无效
			scrollBack();
		}
	}

	/**
	 * 手指抬起，itemView回到原始位置
	 */
	private void scrollBack() {
		if (rightView != null) {
			isSlided = false;
			// 回到原点的时候取取绝对值
			mScroller.startScroll(rightView.getScrollX(), 0,
					-rightView.getScrollX(), 0,
					Math.abs(rightView.getScrollX()));
			postInvalidate(); // 刷新itemView
		}

	}

	/**
	 * 隐藏右侧菜单
	 */
	public void hideMenu() {
		if (rightView != null) {
			scrollBack();
		}
	}
	/**
	 * 外部调用复位方法
	 */
	public void slideBack() {
		scrollBack();
	}

	public View getRightView() {
		return rightView;
	}

	/**
	 *
	 * @param div
	 *            被除数
	 * @param did
	 *            除数
	 * @param num
	 *            保留精度
	 */
	public static int accuracy(double div, double did, int num) {
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		// 设置保留多位小数
		df.setMaximumFractionDigits(num);
		// 模式 例如四舍五入
		df.setRoundingMode(RoundingMode.HALF_UP);
		if (div >= did) {
			return 100;
		}
		double r = (div / did) *100;
		return (int) r;
	}

	/**
	 * 设置触摸事件
	 */
	public void setonTouchListener(View.OnTouchListener onTouchListener) {
		this.onTouchListener = onTouchListener;
	}
}

/*
 * A horizontal barrage overlay: it fetches a batch of scroll messages from a server, builds one
 * view per entry on a random row, and slides each view across the screen. onLayout places every
 * child just beyond the edge it starts from, and delayed Handler messages start each slide,
 * staggered in time. When a slide ends the view is removed, and once no children remain while
 * running is set, a new batch is fetched, so the loop continues by itself. Winner messages added
 * by showWinnerMessage share the same handler path under index -1. startScrolling and
 * stopScrolling use the ready and running flags to decide whether views are scheduled and whether
 * finished slides trigger a new fetch.
 */
package com.callevex.video.customview;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.kgk.kxss.R;
import com.lannevel.box.message.BarrageMessageEvent;
import com.callevex.video.home.play.entity.ScrollMsgEntity;

import app.util.ImageLoader;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class BarrageView2 extends RelativeLayout {

    /**
     * 初始化状态（弹幕与动画）
     */
    private void initState() {
        // Runs from the three-argument constructor, which the other two reach, so the lists and
        // the generator exist before any fetch or layout.
        screenWidth = getScreenWidth();
        barrageViews = new ArrayList<>();
        messageViews = new ArrayList<>();
        random = new Random();
    }

    /**
     * Read by both onLayout, to choose the edge a view waits beyond, and the handler, to choose
     * the sign of the slide.
     */
    public enum XCDirection {
        /**
         * 从右往左（View右侧-->左侧）
         */
        FROM_RIGHT_TO_LEFT,
        /**
         * 从左往右(view左侧-->右侧)
         */
        FORM_LEFT_TO_RIGHT,
    }

    public enum XCAction {
        SHOW,
        HIDE
    }

    /**
     * Holds the most recently started slide; each handler message overwrites it.
     */
    ViewPropertyAnimator animator;

    /**
     * The message's what field selects the view to move: -1 means the winner message in its obj,
     * and any other value is an index into barrageViews.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what为-1时移动提现消息，否则移动对应下标的弹幕
            final int index = msg.what;
            // Index messages are sent with sendEmptyMessageDelayed, so obj is null for them and
            // messageView is used only on the -1 path.
            final View messageView = (View) msg.obj;


            // The distance is the screen width plus the view width, so a view that starts fully
            // off one edge ends fully off the other.
            if (index == -1) {
                if (direction == XCDirection.FROM_RIGHT_TO_LEFT) {
                    //屏幕右侧-->左侧
                    animator = messageView.animate().translationXBy(-(screenWidth + messageView.getWidth()));
                } else {
                    //屏幕左侧-->右侧
                    animator = messageView.animate().translationXBy(screenWidth + messageView.getWidth());
                }
            } else {
                final int childWidth;
                // A width of 0 means the view has not been measured yet, so 800 px stands in to
                // keep the slide long enough to cross.
                if (barrageViews.get(index).getWidth() == 0) {
                    childWidth = 800;
                } else {
                    childWidth = barrageViews.get(index).getWidth();
                }
                // For example, with a screen width of 1080 and a child 400 px wide, the view moves
                // by -1480 px when going right to left.
                if (direction == XCDirection.FROM_RIGHT_TO_LEFT) {
                    //屏幕右侧-->左侧
                    animator = barrageViews.get(index).animate().translationXBy(-(screenWidth + childWidth));
                } else {
                    //屏幕左侧-->右侧
                    animator = barrageViews.get(index).animate().translationXBy(screenWidth + childWidth);
                }
            }
            // durations has one entry, so durationIndex is always 0 and every run lasts 9000 ms.
            final int durationIndex = new Random(System.currentTimeMillis()).nextInt(100) % durations.length;
            animator.setDuration(durations[durationIndex]);
            animator.setInterpolator(new LinearInterpolator());
            // The listener captures index and messageView as finals, so each message removes the
            // view it started even though the animator field is shared.
            animator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The view is removed once it has crossed, so finished items do not pile up as
                    // children. When the last child is gone while scrolling, the next batch is
                    // requested, which keeps the barrage looping.
                    if (index == -1) {
                        //动画结束，移除View
                        removeView(messageView);
                        messageView.clearAnimation();
                        if (getChildCount() == 0 && running) {
                            fetchScrollMessages();
                        }
                    } else {
                        //动画结束，移除View
                        removeView(barrageViews.get(index));
                        barrageViews.get(index).clearAnimation();

                        if (getChildCount() == 0 && running) {
                            fetchScrollMessages();
                        }

                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.start();
        }
    };


    // 弹幕行数
    private int rowCount = 4;

    // 移动速度(duration越小,速度越快)
    private int[] durations = {9000};
    private int[] fallbackDurations = {6000};


    // 弹幕间隔时间
    private int rowIntervalMs = 6000;

    // 每行弹幕的上边距
    private int[] rowMargins = {100, 300, 150, 200};

    private Context context;

    /**
     * One generator shared by both row-choosing paths.
     */
    private Random random;

    // 是否正在滚动
    private boolean running = false;

    // 弹幕View列表
    private List<View> barrageViews;
    /**
     * Winner views are kept apart from barrageViews because they are addressed through message
     * obj, not a list index.
     */
    private List<View> messageViews;

    // 移动方向
    private XCDirection direction = XCDirection.FROM_RIGHT_TO_LEFT;
    //屏幕的宽度
    private int screenWidth;

    public BarrageView2(Context context) {
        this(context, null);
    }

    /**
     * Replaced on every successful fetch with the last parsed batch.
     */
    private List<ScrollMsgEntity.DataBean> dataList;

    public BarrageView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * onLayout and the handler read this on each run, so a change applies to later layouts and
     * slides, not ones already moving.
     */
    public void setDirection(XCDirection direction) {
        this.direction = direction;
    }

    public BarrageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initState();
    }

    public void fetchScrollMessages() {
        // Without network it returns with no request and no retry.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        RetrofitHttpManager.post("http://api.example/game/scroll_msg")
                .execute(new ResponseCallBack() {
                    @Override
                    public void onSuccess(Object beans) {
                        // The callback payload is taken as the raw JSON string.
                        handleResponse((String) beans);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Logger.e(e);
                        Logger.debug("BarrageView2", "onError question=e " + e);
                    }

                    public void handleResponse(String data) {
                        super.onSuccess(data);

                        Logger.debug("BarrageView2", "scroll info" + data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.optInt("code");
                            // Only a code of 1 replaces the batch; any other code or a parse
                            // failure leaves the current views as they are.
                            if (code == 1) {
                                ScrollMsgEntity infoEntity = GsonUtils.getGson().fromJson(data, ScrollMsgEntity.class);
                                List<ScrollMsgEntity.DataBean> list = infoEntity.getData();
                                dataList = list;
                                // Cleared before the loop so each new view's position matches the
                                // index its handler message will carry.
                                barrageViews.clear();
                                for (int i = 0; i < list.size(); i++) {
                                    addBarrageView(i, list.get(i));
                                }
                                // Set so startScrolling schedules the new views even though an
                                // earlier start left ready false.
                                ready = true;
                                startScrolling();

                            }
                        } catch (Exception e) {
                            Logger.error("BarrageView2", e);
                        }

                    }
                });
    }

    /**
     * 预加载弹幕View
     */
    public void addBarrageView(int i, final ScrollMsgEntity.DataBean content) {
        View rootview = View.inflate(getContext(), R.layout.barrage_view, null);
        ImageView contentIcon = rootview.findViewById(R.id.img_icon);
        TextView contentTv = rootview.findViewById(R.id.tv_info);
        String descStr = content.getDec();
        // The dec text is rendered as HTML markup, so its tags style the message.
        Spanned msg = Html.fromHtml(descStr);
        contentTv.setText(msg);
        ImageLoader.load(contentIcon, content.getHead(), R.drawable.avatar_default, "#FFE57B");
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 随机选一行，且与上一条弹幕不在同一行
        int rowRandomIndex;
        // Redraws until the row differs from lastRow; nextInt(100) % rowCount gives 0 to 3 here,
        // which indexes the four rowMargins. For example, with lastRow 2, a draw of 58 gives row 2
        // and is redrawn, and a draw of 41 gives row 1 and is kept. rowCount must stay above 1 or
        // no row can differ.
        for (rowRandomIndex = random.nextInt(100) % rowCount;
             rowRandomIndex == lastRow;
             rowRandomIndex = random.nextInt(100) % rowCount) {
        }
        layoutParams.topMargin = rowMargins[rowRandomIndex];
        // Remembered so the next batch view avoids this row.
        lastRow = rowRandomIndex;

        rootview.setLayoutParams(layoutParams);
        rootview.setPadding(40, 2, 40, 2);
        //初始位置由onLayout放在屏幕外
        addView(rootview);
        // The position in this list is the index the handler uses to find the view.
        barrageViews.add(rootview);
    }

    public void showWinnerMessage(BarrageMessageEvent barrageMessageEvent) {

        View rootview = View.inflate(getContext(), R.layout.barrage_view, null);
        ImageView contentIcon = rootview.findViewById(R.id.img_icon);
        TextView contentTv = rootview.findViewById(R.id.tv_info);
        // The name and amount go into font-coloured markup that fromHtml turns into styled text.
        Spanned msg = Html.fromHtml("<font color='#FFFFFF'>恭喜</font><font color='#FFE16F'>" + barrageMessageEvent.name + "</font><font color='#FFFFFF'>提现</font><font color='#FFE16F'>" + barrageMessageEvent.cash_num + "元</font>");
        contentTv.setText(msg);
        ImageLoader.load(contentIcon, barrageMessageEvent.headImg, R.drawable.avatar_default, "#FFE57B");
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Chosen without checking or updating lastRow, so a winner view may share a row with the
        // barrage view just added.
        int rowRandomIndex = random.nextInt(100) % rowCount;
        layoutParams.topMargin = rowMargins[rowRandomIndex];

        rootview.setLayoutParams(layoutParams);
        rootview.setPadding(40, 2, 40, 2);
        //初始位置由onLayout放在屏幕外
        addView(rootview);
        // Each winner message is kept in the list for stopScrolling, which takes them all off. Its
        // move starts 1500 ms after it is added.
        messageViews.add(rootview);

        // Index -1 with the view as obj sends the handler to its winner path.
        handler.sendMessageDelayed(handler.obtainMessage(-1, rootview), 1500);

    }

    /**
     * Starts at 0, so the first barrage view ever added never lands on row 0.
     */
    int lastRow = 0;
    /**
     * Starts true, so the first startScrolling schedules whatever views exist.
     */
    boolean ready = true;

    /**
     * 开始滚动
     */
    public void startScrolling() {
        // Fades in over 1000 ms and sets the view visible at the end, undoing the hidden state
        // left by stopScrolling.
        animateVisibility(XCAction.SHOW);
        // When ready is false the views are already scheduled, so only the fade and running flag
        // apply.
        if (ready) {
            for (int i = 0; i < barrageViews.size(); i++) {
                // Views taken off by stopScrolling come back from their starting place.
                if (barrageViews.get(i).getParent() == null) {
                    barrageViews.get(i).setTranslationX(0);
                    addView(barrageViews.get(i));
                }
                // The first view starts after 500 ms and view i after rowIntervalMs times i; for
                // example view 2 starts at 12000 ms.
                if (i == 0) {
                    handler.sendEmptyMessageDelayed(i, 500);
                } else {
                    handler.sendEmptyMessageDelayed(i, rowIntervalMs * i);
                }

            }
        }
        // Cleared so a second call does not schedule the same views again.
        ready = false;
        running = true;
    }

    /**
     * 停止滚动
     */
    public void stopScrolling() {
        // Cleared first, so the animations cancelled below end without fetching a next batch.
        running = false;
        // Hidden at once, without the fade-out that animateVisibility offers.
        setVisibility(View.GONE);
        for (int i = 0; i < barrageViews.size(); i++) {
            ViewPropertyAnimator animator = barrageViews.get(i).animate();
            if (animator != null) {
                animator.cancel();

            }
            Animation animation = barrageViews.get(i).getAnimation();
            if (animation != null) {
                animation.cancel();
            }
            barrageViews.get(i).clearAnimation();
            removeView(barrageViews.get(i));
            handler.removeMessages(i);
        }
        for (int i = 0; i < messageViews.size(); i++) {
            ViewPropertyAnimator animator = messageViews.get(i).animate();
            if (animator != null) {
                animator.cancel();

            }
            Animation animation = messageViews.get(i).getAnimation();
            if (animation != null) {
                animation.cancel();
            }
            messageViews.get(i).clearAnimation();
            removeView(messageViews.get(i));
        }
        // Winner views are dropped for good, while barrageViews is kept so startScrolling can add
        // the same views back.
        messageViews.clear();
        // Set so the next startScrolling reschedules the kept views.
        ready = true;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            LayoutParams params = (LayoutParams) childView.getLayoutParams();
            // Views built here set no left margin, so each child goes through this placement and
            // is then moved only by its translation.
            if (params.leftMargin <= 0) {
                if (direction == XCDirection.FORM_LEFT_TO_RIGHT) {
                    //View向右侧移动，左侧需要预加载屏幕(占位)
                    childView.layout(-childView.getMeasuredWidth(), params.topMargin, 0, params.topMargin + childView.getMeasuredHeight());
                } else {
                    //View向左移动，右侧需要预加载屏幕(占位)
                    childView.layout(screenWidth, params.topMargin, screenWidth + childView.getMeasuredWidth(), params.topMargin + childView.getMeasuredHeight());
                }
            }
        }
    }

    /**
     * HIDE fades out over 400 ms and SHOW fades in over 1000 ms; the final visibility is set only
     * when the fade ends.
     */
    private void animateVisibility(XCAction action) {
        AlphaAnimation alpha;
        if (action == XCAction.HIDE) {
            alpha = new AlphaAnimation(1, 0);
            alpha.setDuration(400);
        } else {
            alpha = new AlphaAnimation(0, 1);
            alpha.setDuration(1000);
        }
        startAnimation(alpha);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (action == XCAction.HIDE) {
                    setVisibility(View.GONE);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * 获取屏幕宽度
     */
    private int getScreenWidth() {
        // Width in pixels of the default display, read once by initState and used for every slide
        // distance and off-screen placement.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

}

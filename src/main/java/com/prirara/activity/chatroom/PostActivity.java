/*
 * Composes a text post, with an optional emoji pad, and submits it to the board named by the
 * bbs_rid intent extra. Tapping an emoji inserts its phrase text, drawn through an ImageSpan, at
 * the cursor, and a watcher shows the running length out of 2000. The pad is a separately inflated
 * view added to and removed from mainLl, with mIsEmotionPadShown tracking whether it should be
 * attached; the back key, taps on the text field and focus changes all close it. Submitting runs
 * the request on a worker thread and reports through the handler, which on success sets
 * POST_RECODE as the result and finishes.
 */
package com.prirara.activity.chatroom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.adapter.EmotionPadAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.net.protocal.BBSProtocal;
import com.prirara.util.EmotionsParser;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

public class PostActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mainLl;
    private View mEmotionPad;
    private GridView mEmotionGrid;
    private EmotionPadAdapter mEmotionAdapter;
    private ImageButton backBtn;
    private TextView titleTv;
    private EditText contentEt;
    private Button emotionBtn;
    private TextView limitTv;
    private Button commitBtn;

    private String rid;

    /**
     * Result code set on a successful post so the launching screen can tell that a post was made.
     */
    public static final int POST_RECODE = 123;

    private final int MSG_SUC = 0;
    private final int MSG_ERROR = 1;
    /**
     * True while the pad is meant to be on screen; it flips as soon as the emotion button is
     * tapped, before the delayed add runs.
     */
    private boolean mIsEmotionPadShown = false;

    /**
     * Created on the main thread; both branches dismiss the progress dialog opened by sendStatus
     * before showing the outcome.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_SUC:
                    fastDismissMProgressDialog();
                    Toast.makeText(PostActivity.this,"发帖成功!",Toast.LENGTH_SHORT).show();
                    setResult(POST_RECODE);
                    finish();
                    break;
                case MSG_ERROR:
                    fastDismissMProgressDialog();
                    // A null obj falls back to a generic unknown-error message; otherwise the
                    // server's description is shown.
                    showXDialog(msg.obj==null?"发生未知错误":msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_post);
        initParams();
        initView();
        bindEvent();
    }

    private void initParams(){
        if(getIntent()!=null){
            // rid is passed unchanged to postArticle; without the extra it stays null.
            rid = getIntent().getStringExtra("bbs_rid");
        }
    }

    protected void initView() {
        mainLl = (LinearLayout) findViewById(R.id.ll_main);
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        titleTv.setText("发帖");
        contentEt = (EditText) findViewById(R.id.et_content);
        emotionBtn = (Button) findViewById(R.id.btn_emotion);
        commitBtn = (Button) findViewById(R.id.btn_commit);
        commitBtn.setOnClickListener(this);
        limitTv = (TextView) findViewById(R.id.tv_limit);
        // Inflated with no parent, so it is not on screen until the emotion button adds it to
        // mainLl.
        mEmotionPad = LayoutInflater.from(this).inflate(R.layout.view_emotion_keypad,null);
        mEmotionGrid = (GridView) mEmotionPad.findViewById(R.id.emotion_keypad_grid_view);
        // The adapter is built from every drawable id EmotionsParser returns, so a grid position
        // maps to the same position in getEmotionPhrase and getDrawableID below.
        mEmotionAdapter = new EmotionPadAdapter(this, EmotionsParser.getAllDrawableID());
        mEmotionGrid.setAdapter(mEmotionAdapter);
        commitBtn.setClickable(true);
        limitTv.setText("0/2000");
        hideKeyboard(contentEt);
    }

    protected void bindEvent() {
        backBtn.setOnClickListener(this);
        emotionBtn.setOnClickListener(this);
        contentEt.setOnClickListener(this);
        mEmotionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String emotionName = EmotionsParser.getEmotionPhrase(position);
                int emotionID = EmotionsParser.getDrawableID(position);
                // The span covers the whole phrase, so the field draws the bitmap while the stored
                // text is still the phrase, and submitting sends the phrase. For example, a
                // 4-character phrase inserted into empty text gives length 4 and the counter reads
                // 4/2000.
                SpannableString emotionSpanString = new SpannableString(emotionName);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), emotionID);
                ImageSpan span = new ImageSpan(PostActivity.this, bitmap);
                emotionSpanString.setSpan(span, 0, emotionName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int index = contentEt.getSelectionStart();
                Editable edit = contentEt.getEditableText();
                // A negative selection or one at or past the end appends; otherwise the phrase is
                // inserted at the cursor, so at index 3 of "abcdef" it lands between "c" and "d".
                if (index < 0 || index >= edit.length()) {
                    edit.append(emotionSpanString);
                } else {
                    edit.insert(index, emotionSpanString);
                }
            }
        });
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the full text length rather than count, so the counter stays right after
                // inserts, deletions and pasted text.
                limitTv.setText(contentEt.getText().toString().length()+"/2000");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        contentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus, so any focus change closes an open pad.
                if (mIsEmotionPadShown) {
                    mainLl.removeView(mEmotionPad);
                    mIsEmotionPadShown = false;
                }
            }
        });
    }

    /**
     * The progress dialog is shown on the main thread before the worker starts, and the handler
     * dismisses it in both outcomes. The first argument 0 and the null third argument are the same
     * for every post sent here.
     */
    private void sendStatus(final String content){
        showMProgressDialog("帖子发布中,请稍后...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetDataBean netDataBean = BBSProtocal.getInstance().postArticle(0,rid,null,
                        content,preferences);
                if(netDataBean.getCode() == 0){
                    handler.sendEmptyMessage(MSG_SUC);
                }else{
                    Message message = handler.obtainMessage();
                    message.what = MSG_ERROR;
                    message.obj = netDataBean.getDesc();
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    private void giveUpCompose(){
        // Only non-empty text triggers the confirmation; OK finishes, while dismissing the dialog
        // leaves the user editing.
        if(!contentEt.getText().toString().equals("")){
            showTDialog("您的动态还没有发布,是否退出编辑");
            addOKButtonOnClickListener(new ButtonOnClickListener() {
                @Override
                public void onButtonOnClick() {
                    finish();
                }
            });
        }else{
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed in both branches: a press first closes an open pad, and a later one
        // goes through giveUpCompose, so the key never finishes the activity directly.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mIsEmotionPadShown) {
                mainLl.removeView(mEmotionPad);
                mIsEmotionPadShown = false;
                return true;
            } else {
                giveUpCompose();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_emotion:
                if (!mIsEmotionPadShown) {
                    hideKeyboard(contentEt);
                    // The pad is added 100 ms after hiding the keyboard. Trace: the flag is false,
                    // the runnable is posted, then the flag flips to true below; when it runs the
                    // flag is true and the pad has no parent, so it is added. A second tap within
                    // 100 ms sets the flag back to false and the runnable skips. The parent check
                    // avoids adding a view already in mainLl, which addView would reject with an
                    // exception.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mIsEmotionPadShown || mEmotionPad.getParent() != null) return;
                            mainLl.addView(mEmotionPad, FrameLayout.LayoutParams.MATCH_PARENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
                            mEmotionPad.setAnimation(AnimationUtils.loadAnimation(PostActivity.this, R.anim.up_appear));
                        }
                    }, 100);
                } else {
                    // Closing removes the pad only while it is visible; the flag is flipped either
                    // way below.
                    if (mEmotionPad.getVisibility() == View.VISIBLE) {
                        mainLl.removeView(mEmotionPad);
                    }
                }
                mIsEmotionPadShown = !mIsEmotionPadShown;
                break;
            case R.id.et_content:
                // Tapping the text field closes the pad if it is open.
                if (mIsEmotionPadShown) {
                    mainLl.removeView(mEmotionPad);
                    mIsEmotionPadShown = false;
                }
                break;
            case R.id.btn_commit:
                String content = contentEt.getText().toString();
                // Empty content shows a toast and leaves the button clickable; otherwise the text,
                // including any emoji phrases, is sent.
                if (StringUtil.isEmpty(content)) {
                    toast_bottomShow("请填写内容后再提交");
                    commitBtn.setClickable(true);
                } else {
                    sendStatus(content);
                }
                break;
            case R.id.back_btn:
                giveUpCompose();
                break;
        }
    }
}

/*
 * Shows one homework's details for a student and lets a parent post a comment on it. onCreate
 * finds and sizes the views, then reads the intent extras; onResume then requests the homework
 * through KLApplication, and onSuccess hands the parsed model to mHandler, which binds it on the
 * main thread. When the homework is still uncommented and type is not 2, binding also opens a
 * comment dialog whose send callback calls postComment. A successful post reloads the homework,
 * closes the dialog and sends a local "homeworklist.refresh" broadcast.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Core.Utils.DateUtil;
import com.android.SYEvlaTix.Core.Utils.DensityUtil;
import com.android.SYEvlaTix.Core.Utils.ImageLoaderUtil;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.HomeworkCommentModel;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.HomeworkInfoForStudentViewModel;
import com.android.SYEvlaTix.Extend.ParentTeam.ParentHomework.WebEntity.ParentHomeworkWebParam;
import com.android.SYEvlaTix.Extend.ParentTeam.topic.ui.ShowWebImageActivity;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;

/**
 * 作业内容详情
 */
public class ParentHomeworkCourseDetailActivity extends BaseActivity {

    /**
     * ivBack and imgBack are two separate back controls: onClick finishes from either, but ivBack
     * also hides the keyboard, and imgBack is shown only when type is 2.
     */
    private  ImageView ivBack,ivComment;
    private TextView tvCourseDetailTitle,tvCourseDetailTeacher,tvCourseDetailDate,tvContentInfo;
    private ImageView ivOne,ivTwo,ivThree,ivFour;
    /**
     * llBottom is the bottom bar; initData shows or hides it together with the scroll view's
     * bottom margin, so the two must change together.
     */
    private LinearLayout llCommentContent,llImageList,llBottom;
    /**
     * workId and studentId come from the intent and are sent with every detail request and comment
     * post.
     */
    private String workId,studentId;
    /**
     * Holds the most recently created comment dialog, from either the automatic path in
     * bindDataForView or the comment button. onSuccess and onFailed dismiss this one.
     */
    private ParentHomeworkCourseCommentDialog phCommentDialog;
    /**
     * Screen width in pixels, set in initView; used to size the four thumbnails and passed to the
     * comment dialog.
     */
    int width;
    private DisplayImageOptions displayImageOptions;
    private ScrollView scrollCourseDetail;
    private ImageView imgBack;
    private HomeworkInfoForStudentViewModel homeworkInfoForStudentViewModel;
    /**
     * Intent extra "type", defaulting to 0. A value of 2 hides the bottom bar and suppresses the
     * automatic comment dialog, and 1 posts comments without a homework state.
     */
    int type;
    /**
     * Last state chosen in the comment dialog when type is not 1; the refresh broadcast carries
     * it, so with type 1 it stays at its previous value, initially 0.
     */
    private int HomeworkState;
    /**
     * Message codes that onSuccess and onFailed post to mHandler, so the screen updates on the
     * main thread.
     */
    private static final int HANDLER_GET_HOMEWORKINFO_SUCCESS = 1;
    private static final int HANDLER_GET_HOMEWORKINFO_FAILED = 2;

    /**
     * Ids of the seven views whose clicks onClick handles.
     */
    public int[] ids = new int[]{R.id.homework_course_detail_back,R.id.homework_course_detail_iv_back,
            R.id.homework_course_detail_comment,R.id.homework_course_detail_img_one,
            R.id.homework_course_detail_img_two,R.id.homework_course_detail_img_three,
            R.id.homework_course_detail_img_four};

    /**
     * initView must run before initData, because initData changes imgBack, scrollCourseDetail and
     * llBottom, which initView looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = loadContentView(R.layout.activity_main_homework_course_detial_layout);
        setTitleBarVisible(false);
        initView(view);
        initData();
    }


    private void initData() {
        workId = getIntent().getStringExtra("workId");
        type = getIntent().getIntExtra("type", 0);
        studentId=getIntent().getStringExtra("studentId");
        homeworkInfoForStudentViewModel=new HomeworkInfoForStudentViewModel();
        // With type 2 the bottom bar is gone, so the scroll view gets no bottom margin. Otherwise
        // a 50dp margin keeps the visible bar from covering the end of the content.
        if(type == 2) {
            imgBack.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) scrollCourseDetail.getLayoutParams();
            lp.bottomMargin = DensityUtil.fromDPToPix(mContext, 0);
            scrollCourseDetail.setLayoutParams(lp);
            llBottom.setVisibility(View.GONE);

        }else{
            llBottom.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) scrollCourseDetail.getLayoutParams();
            lp.bottomMargin = DensityUtil.fromDPToPix(mContext, 50);
            scrollCourseDetail.setLayoutParams(lp);
            imgBack.setVisibility(View.GONE);
        }
    }


    /**
     * Reloads on every return to the foreground, so returning from the image viewer also
     * refetches, and can reopen the comment dialog if the homework is still uncommented.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getHomeworkInfoForStudent();
    }

    private void getHomeworkInfoForStudent(){
        // The progress bar stays up and the content hidden until mHandler receives a success or
        // failure message.
        setProgressBarVisible(true);
        setContentLayoutVisible(false);
        // The order workId, studentId must match the parameter names in
        // ParentHomeworkWebParam.paraGetHomeworkInfoForStudent. The tag string is also what
        // onSuccess and onFailed compare against.
        Object[] values = new Object[]{workId,studentId};
        KLApplication.getInstance_2().doRequest(this, "Homework/GetHomeworkInfoForStudent",
                ParentHomeworkWebParam.paraGetHomeworkInfoForStudent, values, mWebService,mWebService);
    }

    private void initView(View view) {
        ivBack=(ImageView)view.findViewById(R.id.homework_course_detail_back);
        imgBack=(ImageView)view.findViewById(R.id.homework_course_detail_iv_back);
        ivComment=(ImageView)view.findViewById(R.id.homework_course_detail_comment);
        tvCourseDetailTitle=(TextView)view.findViewById(R.id.homework_course_detail_title);
        tvCourseDetailTeacher=(TextView)view.findViewById(R.id.homework_course_detail_teacher);
        tvCourseDetailDate=(TextView)view.findViewById(R.id.homework_course_detail_date);
        tvContentInfo=(TextView)view.findViewById(R.id.homework_course_detail_content_info);
        ivOne=(ImageView)view.findViewById(R.id.homework_course_detail_img_one);
        ivTwo=(ImageView)view.findViewById(R.id.homework_course_detail_img_two);
        ivThree=(ImageView)view.findViewById(R.id.homework_course_detail_img_three);
        ivFour=(ImageView)view.findViewById(R.id.homework_course_detail_img_four);
        llCommentContent=(LinearLayout)view.findViewById(R.id.homework_course_detail_comment_content_ll);
        llImageList =(LinearLayout)view.findViewById(R.id.homework_course_detail_img_ll);
        scrollCourseDetail=(ScrollView)view.findViewById(R.id.homework_course_detail_scroll);
        llBottom =(LinearLayout)view.findViewById(R.id.homework_course_detail_info_bottom_ll);

        // Display.getWidth gives the width in pixels, and all four thumbnails are sized from it.
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        width = display.getWidth();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivOne.getLayoutParams();
        // A quarter of the width left after a 12dp margin, with height 12dp less than width. For
        // example, at 1080 px where dip2px(12) gives 36: width (1080-36)/4 = 261, height 261-36 =
        // 225.
        params.width = (width- DensityUtil.dip2px(12))/4;//设置当前控件布局的宽度.
        params.height = (width- DensityUtil.dip2px(12))/4-DensityUtil.dip2px(12);//设置当前控件布局的高度.
        ivOne.setLayoutParams(params);//将设置好的布局参数应用到控件中.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ivTwo.getLayoutParams();
        params1.width = (width- DensityUtil.dip2px(12))/4;//设置当前控件布局的宽度.
        params1.height = (width- DensityUtil.dip2px(12))/4-DensityUtil.dip2px(12);//设置当前控件布局的高度.
        ivTwo.setLayoutParams(params1);//将设置好的布局参数应用到控件中.
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) ivThree.getLayoutParams();
        params2.width = (width- DensityUtil.dip2px(12))/4;//设置当前控件布局的宽度.
        params2.height = (width- DensityUtil.dip2px(12))/4-DensityUtil.dip2px(12);//设置当前控件布局的高度.
        ivThree.setLayoutParams(params2);//将设置好的布局参数应用到控件中.
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) ivFour.getLayoutParams();
        params3.width = (width- DensityUtil.dip2px(12))/4;//设置当前控件布局的宽度.
        params3.height = (width- DensityUtil.dip2px(12))/4-DensityUtil.dip2px(12);//设置当前控件布局的高度.
        ivFour.setLayoutParams(params3);//将设置好的布局参数应用到控件中.
    }

    /**
     * A state of 0 is sent as null, which is how the type 1 path posts a comment without a state.
     * The value order must match ParentHomeworkWebParam.paraPostComment, and the tag
     * "Homework/PostComment" routes the reply in onSuccess and onFailed.
     */
    private void postComment(String content, int FHomeworkState){
        String fuId = UserUtil.getInstance().getFUID();
        Object[] values = new Object[]{workId, studentId,fuId,type,FHomeworkState==0?null:FHomeworkState, content};
        KLApplication.getInstance_2().doRequest(this, "Homework/PostComment",
                ParentHomeworkWebParam.paraPostComment, values, mWebService,mWebService);
    }

    /**
     * Bound to the main looper, so the view updates in handleMessage run on the UI thread whatever
     * thread the request callback arrives on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_GET_HOMEWORKINFO_SUCCESS:
                    dimissDialog();
                    // Replaces the model that initData created, and bindDataForView reads the new
                    // one.
                    homeworkInfoForStudentViewModel = (HomeworkInfoForStudentViewModel)msg.obj;
                    bindDataForView();

                    setProgressBarVisible(false);
                    setContentLayoutVisible(true);

                    break;

                case HANDLER_GET_HOMEWORKINFO_FAILED:
                    dimissDialog();
                    setProgressBarVisible(false);
                    setContentLayoutVisible(true);
                    break;

                default:
                    break;
            }
        }

        // Fills the header, the four thumbnails and the comment list from
        // homeworkInfoForStudentViewModel. It may then open the comment dialog, so each reload can
        // show one.
        private void bindDataForView() {

            tvCourseDetailTitle.setText(homeworkInfoForStudentViewModel.getFTitle());
            tvCourseDetailTeacher.setText(homeworkInfoForStudentViewModel.getFTeacherName());
            // A publish time that fails to format is only logged; the date view keeps its earlier
            // text.
            try {
                String fPubTime = DateUtil.formatPubDateString(homeworkInfoForStudentViewModel.getFPubTime());
                tvCourseDetailDate.setText(fPubTime);
            }catch (Exception e){
                e.printStackTrace();
            }
            tvContentInfo.setText(homeworkInfoForStudentViewModel.getFContent());
            displayImageOptions = ImageLoaderUtil.getInstance().getDisplayOptions(10,
                    R.drawable.chat_add_picture_normal);
            if(homeworkInfoForStudentViewModel.getFImages()!=null&&homeworkInfoForStudentViewModel.getFImages().size()>0) {
                llImageList.setVisibility(View.VISIBLE);
                // Image i goes to thumbnail i for the first three. Every index of 3 or more uses
                // ivFour, so with five images ivFour ends up with the fifth image and its URL as
                // the tag. Each URL is also stored as a tag for onClick to open full screen.
                for (int i=0;i<homeworkInfoForStudentViewModel.getFImages().size();i++) {
                    if(i==0) {
                        ImageLoader.getInstance().displayImage(homeworkInfoForStudentViewModel.getFImages().get(i).getFImgUrl(), ivOne, displayImageOptions);
                        ivOne.setVisibility(View.VISIBLE);
                        ivOne.setTag(homeworkInfoForStudentViewModel.getFImages().get(i).getFImgUrl());
                    }else if(i==1){
                        ImageLoader.getInstance().displayImage(homeworkInfoForStudentViewModel.getFImages().get(i).getFImgUrl(), ivTwo, displayImageOptions);
                        ivTwo.setVisibility(View.VISIBLE);
                        ivTwo.setTag(homeworkInfoForStudentViewModel.getFImages().get(i).getFImgUrl());
                    }else if(i==2){
                        ImageLoader.getInstance().displayImage(homeworkInfoForStudentViewModel.getFImages().get(i).getFImgUrl(), ivThree, displayImageOptions);
                        ivThree.setVisibility(View.VISIBLE);
                        ivThree.setTag(homeworkInfoForStudentViewModel.getFImages().get(i).getFImgUrl());
                    }else{
                        ImageLoader.getInstance().displayImage(homeworkInfoForStudentViewModel.getFImages().get(i).getFImgUrl(), ivFour, displayImageOptions);
                        ivFour.setVisibility(View.VISIBLE);
                        ivFour.setTag(homeworkInfoForStudentViewModel.getFImages().get(i).getFImgUrl());
                    }
                }
            }else{
                llImageList.setVisibility(View.GONE);
            }
            // Clearing first keeps reloads, such as the one after a post, from adding the same
            // comments twice.
            llCommentContent.removeAllViews();
            for (HomeworkCommentModel hc:homeworkInfoForStudentViewModel.getFComments()) {
                View vCommentItem = getCommentLayout(hc);
                llCommentContent.addView(vCommentItem);
            }
            // The dialog opens on its own only when the screen allows commenting (type not 2) and
            // the server reports no comment yet.
            if(type != 2 &&
                    !homeworkInfoForStudentViewModel.isIsCommented()) {
                // The PriorityListener hides the keyboard through the decor view when the dialog
                // calls refreshPriorityUI.
                phCommentDialog = new ParentHomeworkCourseCommentDialog(ParentHomeworkCourseDetailActivity.this, width, new PriorityListener() {
                    @Override
                    public void refreshPriorityUI() {
                        peekDeco();
                    }
                },type,homeworkInfoForStudentViewModel);
                phCommentDialog.setOnSendCommentClick(new ParentHomeworkCourseCommentDialog.OnSendCommentListener() {
                    @Override
                    public void OnOnSendCommentClick(String content,int FHomeworkState) {
                        showDialogByStr("正在提交点评，请稍候...");
                        // With type 1 the dialog's state is ignored and 0 is posted, which
                        // postComment turns into null. HomeworkState is then left unchanged.
                        if(type==1){
                            postComment(content,0);
                        }else{
                            HomeworkState = FHomeworkState;
                            postComment(content, FHomeworkState);
                        }
                        hideIMM();
                    }
                });
                phCommentDialog.show();
            }
        }
    };


    /**
     * Inflates one comment row, with avatar, name, formatted time and text, and replaces the
     * shared displayImageOptions with avatar options while doing so.
     */
    private View getCommentLayout(HomeworkCommentModel hcomment){
        View view=getLayoutInflater().inflate(R.layout.homework_course_detail_comment_item, null);
        ImageView ivHead=(ImageView)view.findViewById(R.id.homework_course_detail_comment_item_img);
        TextView tvName=(TextView)view.findViewById(R.id.homework_course_detail_comment_item_name);
        TextView tvDate=(TextView)view.findViewById(R.id.homework_course_detail_comment_item_date);
        TextView tvContent=(TextView)view.findViewById(R.id.homework_course_detail_comment_item_content);
        displayImageOptions = ImageLoaderUtil.getInstance().getDisplayOptions(10,
                R.drawable.icon_user_h2);
        ImageLoader.getInstance().displayImage(hcomment.getFHeadImg(), ivHead, displayImageOptions);
        tvName.setText(hcomment.getFUName());
        try {
            String fCommentTime = DateUtil.formatPubDateString(hcomment.getFCommentTime());
            tvDate.setText(fCommentTime);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A nonzero state puts its label in brackets before the text; for example, state 2 shows
        // "[部分完成] " and then the comment. A state other than 1 to 3 leaves the label empty, giving
        // "[] ".
        if(hcomment.getFState()!=0){
            String FState = "";
            switch (hcomment.getFState()){
                case 0:
                    FState="未评价";
                    break;
                case 1:
                    FState="未完成";
                    break;
                case 2:
                    FState="部分完成";
                    break;
                case 3:
                    FState="完成";
                    break;
            }
            tvContent.setText("[" + FState + "] " + hcomment.getFCommentContent());
        }else{
            tvContent.setText(hcomment.getFCommentContent());
        }
        return view;
    }

    /**
     * 隐藏软件盘
     */
    private void hideIMM(){
        // Uses the title view's window token, which belongs to this activity's window.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tvCourseDetailTitle.getWindowToken(), 0);

    }

    /**
     * peekDecorView returns null before the window's decor view exists, so the check avoids using
     * a missing token.
     */
    public void peekDeco(){
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }



    /**
     * Thumbnail clicks open ShowWebImageActivity with the URL stored by bindDataForView. Before
     * any bind with images the tag is null, and null is what gets passed.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.homework_course_detail_img_one:
                String imgUrl = (String) ivOne.getTag();
                Intent intent=new Intent();
                intent.putExtra("image", imgUrl);
                startKLActivity(ShowWebImageActivity.class, intent);
                break;
            case R.id.homework_course_detail_img_two:
                String imgUrl2 = (String) ivTwo.getTag();
                Intent intent2=new Intent();
                intent2.putExtra("image", imgUrl2);
                startKLActivity(ShowWebImageActivity.class, intent2);
                break;
            case R.id.homework_course_detail_img_three:
                String imgUrl3 = (String) ivThree.getTag();
                Intent intent3=new Intent();
                intent3.putExtra("image", imgUrl3);
                startKLActivity(ShowWebImageActivity.class, intent3);
                break;
            case R.id.homework_course_detail_img_four:
                String imgUrl4 = (String) ivFour.getTag();
                Intent intent4=new Intent();
                intent4.putExtra("image", imgUrl4);
                startKLActivity(ShowWebImageActivity.class, intent4);
                break;
            case R.id.homework_course_detail_iv_back:
                finish();
                break;
            // Finishes and then hides the keyboard, so a keyboard left open by the comment dialog
            // does not stay up after leaving.
            case R.id.homework_course_detail_back:
                finish();
                hideIMM();
                break;
            // Opens the same comment dialog as bindDataForView, whatever the comment state, and
            // replaces the phCommentDialog reference with the new one.
            case R.id.homework_course_detail_comment:
                phCommentDialog = new ParentHomeworkCourseCommentDialog(ParentHomeworkCourseDetailActivity.this, width, new PriorityListener() {
                    @Override
                    public void refreshPriorityUI() {
                        peekDeco();
                    }
                },type,homeworkInfoForStudentViewModel);
                phCommentDialog.setOnSendCommentClick(new ParentHomeworkCourseCommentDialog.OnSendCommentListener() {
                    @Override
                    public void OnOnSendCommentClick(String content,int FHomeworkState) {
                        showDialogByStr("正在提交点评，请稍候...");
                        if (type==1) {
                            postComment(content, 0);
                        } else {
                            HomeworkState = FHomeworkState;
                            postComment(content, FHomeworkState);
                        }
                        hideIMM();
                    }
                });
                phCommentDialog.show();
                break;
        }
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onMiddleClick() {
    }

    @Override
    public void onRightClick() {
    }

    /**
     * 网络请求成功处理
     *
     * @param mTag     tag标签
     * @param response 返回数据
     */
    @Override
    public void onSuccess(String mTag, MciResult response) {
        if(mTag.equals("Homework/GetHomeworkInfoForStudent")){
            Type zipType = new TypeToken<HomeworkInfoForStudentViewModel>() {
            }.getType();
            // When the content is null no message is sent, so the progress bar shown by
            // getHomeworkInfoForStudent stays as it is.
            if (response.getContent() != null) {
                // pharseZipResult decodes the content into zipType, and the next line reads that
                // decoded object back from response.getContent().
                RequestHelper.pharseZipResult(response, zipType);
                HomeworkInfoForStudentViewModel homeworkInfoForStudentViewModel =
                        (HomeworkInfoForStudentViewModel) response.getContent();
                Message msg = mHandler.obtainMessage();
                msg.what = HANDLER_GET_HOMEWORKINFO_SUCCESS;
                msg.obj = homeworkInfoForStudentViewModel;
                mHandler.sendMessage(msg);
            }
        }else if(mTag.equals("Homework/PostComment")){
            // Refetching the homework brings the new comment into the list. It also sends the
            // waiting dialog through the success handler, which closes it.
            getHomeworkInfoForStudent();
            showToast("提交成功");
            phCommentDialog.dismiss();

            // Local broadcast so other screens can update this homework's entry; it carries workId
            // and the last HomeworkState.
            Intent intent1 = new Intent();
            intent1.setAction("homeworklist.refresh");
            intent1.putExtra("workId", workId);
            intent1.putExtra("FHomeworkState",HomeworkState);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
        }
    }

    /**
     * 网络请求失败处理
     *
     * @param mTag  tag标签
     * @param error 错误信息
     */
    @Override
    public void onFailed(String mTag, String error) {
        // Failure closes the waiting dialog, hides the progress bar and shows the content again.
        if(mTag.equals("Homework/GetHomeworkInfoForStudent")){
            if (error != null) {
                showToast(error);
            }
            Message msg = mHandler.obtainMessage();
            msg.what = HANDLER_GET_HOMEWORKINFO_FAILED;
            mHandler.sendMessage(msg);
        }else if(mTag.equals("Homework/PostComment")){
            dimissDialog();
            if (error != null) {
                showToast(error);
            }
            phCommentDialog.dismiss();
        }
    }


}

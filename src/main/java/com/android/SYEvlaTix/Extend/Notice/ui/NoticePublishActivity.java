/*
 * Lets a user write a notice (a title, content of up to 280 characters and an optional SMS flag),
 * pick its recipients through a stepwise dialog, and submit it with the System/SendInform request.
 * The radio group switches between students (grade, then class, then students) and teachers
 * (group, then teachers). Each level's list is fetched on demand, turned into DictionaryViewModel
 * rows with an "all" row at index 0, and copied into the shared list behind dAdapter. The level
 * counter, the select array and selectId record where the walk stands, and ValidateData turns them
 * into a receiver type and an id list. Results come back through onSuccess and onFailed, matched
 * by request path.
 */
package com.android.SYEvlaTix.Extend.Notice.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.BaseActivity;
import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Base.Net.WebService.RequestHelper;
import com.android.SYEvlaTix.Base.Views.AppBaseDialog;
import com.android.SYEvlaTix.Base.Views.SmiliesEditText;
import com.android.SYEvlaTix.Base.Views.TitleBar;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.AttendanceWebParam;
import com.android.SYEvlaTix.Extend.Attendance.WebEntity.ClassInfoModel;
import com.android.SYEvlaTix.Extend.Notice.Adapter.DialogLvForNoticeAdapter;
import com.android.SYEvlaTix.Extend.Notice.WebEntity.DictionaryViewModel;
import com.android.SYEvlaTix.Extend.Notice.WebEntity.NoticeWebParam;
import com.android.SYEvlaTix.Extend.Notice.WebEntity.StudentViewModel;
import com.android.SYEvlaTix.Extend.User.LocalBean.GradeInfo;
import com.android.SYEvlaTix.Extend.User.LocalBean.PageListResultOfGrade;
import com.android.SYEvlaTix.Extend.User.LocalBean.UserUtil;
import com.android.SYEvlaTix.Extend.User.WebEntity.UserWebParam;
import com.android.SYEvlaTix.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知发布页面
 */
public class NoticePublishActivity extends BaseActivity {
    // 发布人IP地址
    private String FIpAddr;
    // 当前发布人id
    private String FCrtUID;
    // 标题
    private String FTitle;
    // 内容
    private String FContent;
    // 收件班级/老师组的ids
    private List<String> FReceiverIds = new ArrayList<>();
    // 收件班级等
    private String FSelect;
    // 接收者名称
    private String FReceiverName;
    // 是否发送短信
    private boolean FIsSendMessage = false;
    // ------------下边是其他的字段-----------------------
     private int FReceiverType;
    // 班级、年级、老师
    private int FSelectType = 0;
    // 老师用户类型
    private int FReceiverUserType;
    /**
     * School id copied from UserUtil in initView. While it is null or empty, the radio listener
     * neither sets FSelectType nor opens the dialog, so a tap on the recipient field only shows a
     * toast. It is also the id sent for school-wide notices and a parameter of every list request.
     */
    private String FSID;
    // 是否正在发布状态
    private boolean isSendInform;
    /**
     * Kept as a field so the negative button's listener can dismiss the same instance that
     * showDialog created.
     */
    private AppBaseDialog dialog;

    /**
     * Shows the chosen recipients. ValidateData reads this text back both as the required
     * selection and as FReceiverName, so whatever is displayed here is sent as the receiver name.
     */
    private EditText et_select;
    private EditText et_title;
    private SmiliesEditText set_content;
    private CheckBox cbIsMsg;
    private RadioGroup rg_select;
    private RadioButton rb_sel_student, rb_sel_teacher;

    // 发布按钮和接收者选择框
    public int[] ids = new int[] { R.id.notice_Send_Btn,
            R.id.notice_send_select };

    /**
     * These dialog views are looked up again on every showSelectDialog call, and the network
     * callbacks change whichever instances were bound last.
     */
    private Button nButton;
    private Button pButton;
    private ImageView dBack;
    private ListView listView;
    private RelativeLayout rlProgress;
    private String lastTime;
    // 当前选中项，老师：0全部，1老师组，2老师；学生：0全部或具体单个名
    private int[] select = new int[3];
    // select当前处于的数组数值
    private int level = 0;
    // 要显示的项的名字
    private String selectName;
    // 要显示的项的ID，老师的ID为GroupID，学生的ID为ClassID
    private String selectId;
    /**
     * Rebuilt on each multi-pick to join selectNames with commas for display.
     */
    private StringBuilder sbSelectName;
    // 记录已经选择的老师组或班级名集合
    private List<String> selectNames = new ArrayList<>();
    
    // 保存学生、班级信息
    private List<GradeInfo> gradeInfos = new ArrayList<>();
    /**
     * The raw class and student lists from the last responses; the dialog itself shows only the
     * converted rows in secondData and threeData.
     */
    private List<ClassInfoModel> classInfoModels = new ArrayList<>();
    private List<StudentViewModel> studentInfos = new ArrayList<>();
    // 选择对话框列表当前显示的数据
    private List<DictionaryViewModel> list = new ArrayList<>();
    /**
     * The adapter holds this exact list object, so every level change refills it with clear and
     * addAll instead of assigning a new list; a new list would leave the adapter showing stale
     * rows.
     */
    private DialogLvForNoticeAdapter dAdapter = new DialogLvForNoticeAdapter(
            this, list);

    /******** 根据用户选择的不同类型，下载相应的数据放入集合，再给dAdapter。痛点：做一次数据转换 ********/

    List<DictionaryViewModel> firstData = new ArrayList<DictionaryViewModel>();
    /**
     * secondData holds classes or teachers and threeData holds students, each with an "all" row of
     * null id at index 0. resetSelectData empties firstData and secondData but not threeData,
     * which is refilled only when a student list arrives.
     */
    List<DictionaryViewModel> secondData = new ArrayList<DictionaryViewModel>();
    List<DictionaryViewModel> threeData = new ArrayList<DictionaryViewModel>();

    private TitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base activity is set up first; the content view is then loaded and the title bar
        // configured before initView binds the widgets inside it.
        super.onCreate(savedInstanceState);
        View view = loadContentView(R.layout.notice_send_layout);
        setContentLayoutVisible(true);

        setTitleBar();
        initView(view);
    }

    /**
     * 描述：初始化控件
     * 
     * @param view
     *            View
     */
    private void initView(View view) {
        // The listener reads rb_sel_student and rb_sel_teacher, which are bound just below; it
        // fires only on a user's check change, after this method has finished.
        rg_select = (RadioGroup) view.findViewById(R.id.notice_publish_Select_RG);
        rg_select.setOnCheckedChangeListener(selectTypeListener);
        rb_sel_student = (RadioButton) view.findViewById(R.id.notice_publish_Student_RB);
        rb_sel_teacher = (RadioButton) view.findViewById(R.id.notice_publish_Teacher_RB);
        //如果班主任没有权限，就看不到按老师发布的选项
        if(UserUtil.getInstance().isHeadTeacher()&&
        		!UserUtil.getInstance().isAdmin()&&
        		!UserUtil.getInstance().isSendInfom()&&
        		!UserUtil.getInstance().isAgent()){
        	// A head teacher lacking admin, send-inform and agent rights is the restricted case
        	// that recurs across the class: such a user may publish only to the students of the
        	// own class, so the teacher option is hidden.
        	rb_sel_teacher.setVisibility(View.GONE);
        }else{
        	rb_sel_teacher.setVisibility(View.VISIBLE);
        }
        et_select = (EditText) view.findViewById(R.id.notice_send_select);
        // FSID keeps its previous value when UserUtil has no school id.
        if (UserUtil.getInstance().getSchoolID() != null) {
            FSID = UserUtil.getInstance().getSchoolID();
        }
        et_title = (EditText) view.findViewById(R.id.notice_send_title);
        set_content = (SmiliesEditText) view.findViewById(R.id.notice_send_Content);
        cbIsMsg = (CheckBox) view.findViewById(R.id.notice_send_ismsg);
        // The checkbox starts unchecked because FIsSendMessage starts false; the flag is read back
        // from the checkbox at validation time.
        cbIsMsg.setChecked(FIsSendMessage);
    }

    /**
     * Called whenever the recipient kind changes, so that ids, names and level positions from the
     * other kind are not carried over. The selection array is replaced rather than zeroed, and the
     * field text is cleared so validation again requires a new pick.
     */
    private void resetSelectData() {
        level = 0;
        select = new int[3];
        list.clear();
        selectNames.clear();
        FReceiverIds.clear();
        firstData.clear();
        secondData.clear();
        et_select.setText("");
    }
    
    /**
     * 描述：设置标题栏
     */
    private void setTitleBar() {
        setTitleBarVisible(true);
        showTitleBar(true, true, false);
        titleBar = getTitleBar();
        titleBar.setLeftBackgroundResource(R.drawable.btn_bar_back);
        titleBar.setMiddleText("发布通知");
    }

    /**
     * 描述：按钮点击监听
     * 
     * @param v
     *            View
     */
    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the switch then covers only the two ids in
        // the ids array.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.notice_send_select:// 选择接收者
                // FSelectType is 0 until a radio button has been checked with a valid school id; 1
                // (students) and 2 (teachers) reopen the dialog where the earlier walk stopped.
                switch (FSelectType) {
                    case 0:
                        showToast("请先选择发送的人");
                        break;
                    case 1:
                    	showSelectDialog();
                        break;
                    case 2:
                        showSelectDialog();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.notice_Send_Btn:// 发布
                // The flag blocks validation and a second send until onSuccess or onFailed clears
                // it.
                if (!isSendInform && ValidateData()) {
                    isSendInform = true;
                    sendInform();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择发送对象（老师，学生）
     */
    RadioGroup.OnCheckedChangeListener selectTypeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            if (checkedId == rb_sel_student.getId()) {
                if (FSID != null && !FSID.equals("")) {
                    FSelectType = 1;
                    // FReceiverUserType is the audience flag sent with the notice: 0 for students,
                    // 1 for teachers.
                    FReceiverUserType = 0;
                    rb_sel_student.setChecked(true);
                    // The reset comes before the dialog opens, so the dialog starts at level 0
                    // with every select entry 0 and no leftover receiver ids.
                    resetSelectData();
                    showSelectDialog();
                }

            } else if (checkedId == rb_sel_teacher.getId()) {
                if (FSID != null && !FSID.equals("")) {
                    FSelectType = 2;
                    // Same steps as the student branch, but the walk goes through teacher groups
                    // and then teachers.
                    FReceiverUserType = 1;
                    rb_sel_teacher.setChecked(true);
                    resetSelectData();
                    showSelectDialog();
                }
            }

        }
    };

    /*
     * 描述:数据验证
     */
    private boolean ValidateData() {
        // 验证发布通知
        FSelect = et_select.getText().toString().trim();
        // Values are trimmed, so input made only of spaces counts as empty and is rejected below.
        FContent = set_content.getText().toString().trim();
        FTitle = et_title.getText().toString().trim();

        // The checks run in the order title, recipient, content, length, and the first failure
        // shows a toast and stops; nothing below runs, so FReceiverIds is not changed by a failed
        // check.
        if (TextUtils.isEmpty(FTitle)) {
            showToast("请先填写标题");
            return false;
        }
        if (TextUtils.isEmpty(FSelect)) {
            showToast("请选择学生或者老师");
            return false;
        }
        if (TextUtils.isEmpty(FContent)) {
            showToast("请填写通知内容");
            return false;
        }
        // The limit counts Java chars of the trimmed text, so 281 chars fail and 280 pass.
        if ((!TextUtils.isEmpty(FContent)) && FContent.length() > 280) {
            showToast("字数不能超过280个字");
            return false;
        }

        // 当前用户
        FCrtUID = UserUtil.getInstance().getFUID();
        // The receiver name is the displayed text, for example "A,B" after picking two students.
        FReceiverName = FSelect;
        
        // FReceiverType comes from the level reached and whether its "all" row is chosen. 0 is the
        // whole school, 1 a grade, 2 a class, 3 a teacher group, 4 chosen teachers, 5 chosen
        // students. For example, a non-head-teacher at level=1 with select[1]=3 sends type 2 with that
        // class id.
        if(FSelectType==1){
        	// The restricted head teacher has only level 0 (the own class's students), so only
        	// level==0 is checked here.
        	if(UserUtil.getInstance().isHeadTeacher()&&
            		!UserUtil.getInstance().isAdmin()&&
            		!UserUtil.getInstance().isSendInfom()&&
            		!UserUtil.getInstance().isAgent()){
        		if(level==0&&select[0]==0){//按本班全部学生发布
        			FReceiverType = 2;
        			// For whole-class, grade, class or group targets the single selectId is
        			// appended here at send time; for types 4 and 5 the ids were already collected
        			// by item clicks in the dialog.
        			FReceiverIds.add(selectId);
        		}else if(level==0&&select[0]!=0){//按本班某几个学生发布
        			FReceiverType = 5;
        		}
        	}else{
        		if(level==0&&select[0]==0){//按全校年级发布
        			// selectId is FSID here, because showSelectDialog and the "all" row click both
        			// set it to the school id when select[0] is 0.
        			FReceiverType = 0;
        			FReceiverIds.add(selectId);
        		}else if(level==0&&select[0]!=0){//按某个年级发布
        			FReceiverType = 1;
        			FReceiverIds.add(selectId);
        		}else if(level==1&&select[1]==0){//按某个年级所有班级发布
        			FReceiverType = 1;
        			FReceiverIds.add(selectId);
        		}else if(level==1&&select[1]!=0){//按某班级发布
        			// selectId is the class id, stored when the class row was clicked or when
        			// "下一步" advanced to the students.
        			FReceiverType = 2;
        			FReceiverIds.add(selectId);
        		}else if(level==2&&select[2]==0){//按某班级全部学生发布
        			FReceiverType = 2;
        			FReceiverIds.add(selectId);
        		}else if(level==2&&select[2]!=0){//按班级某几个学生发布
        			FReceiverType = 5;
        		}
        	}
        }else{
        	if(level==0&&select[0]==0){//按全校老师发布
        		FReceiverType = 0;
        		FReceiverIds.add(selectId);
    		}else if(level==0&&select[0]!=0){//按老师组发布
    			FReceiverType = 3;
    			FReceiverIds.add(selectId);
    		}else if(level==1&&select[1]==0){//按老师组发布
    			FReceiverType = 3;
    			FReceiverIds.add(selectId);
    		}else if(level==1&&select[1]!=0){//按老师发布
    			FReceiverType = 4;
    		}
        }

        // The SMS flag is read only here, so toggling the checkbox after a failed send still takes
        // effect on the next attempt.
        if (cbIsMsg.isChecked()) {
            FIsSendMessage = true;
        } else {
            FIsSendMessage = false;
        }
        return true;
    }
    
    private void showSelectDialog(){
	    // A new dialog is built on each opening, but level, select and the cached level lists persist
	    // between openings. So the walk resumes where it was left.
	    final Dialog filterDialog = new Dialog(this, com.EvlaTix.Core.R.style.Theme_UMDialog);// 初始化布局页面
	   
	    // The title is set on the dialog; the list, progress spinner and buttons come from the
	    // inflated layout below.
	    filterDialog.setTitle("请选择");
	    LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so the dialog's content view supplies the layout parameters.
        View view = inflater.inflate(R.layout.commodity_mycustomdialog_layout, null);// 选择dialog界面布局
       
        rlProgress = (RelativeLayout) view.findViewById(R.id.mycustomdialog_loading);
        listView = (ListView) view.findViewById(R.id.mycustomdialog_lv);
        // The same adapter and list are reused across openings; only the ListView is new.
        listView.setAdapter(dAdapter);
        // 获得焦点才能点击
        listView.setFocusable(true);
	    pButton = (Button) view.findViewById(R.id.mycustomdialog_previous);
	    nButton = (Button) view.findViewById(R.id.mycustomdialog_next);
	    dBack = (ImageView) view.findViewById(R.id.mycustomdialog_back);
	    
        // When the current level's choice is its "all" row, the dialog reopens one level up. For
        // example, with level 1 and select[1] 0 (all classes of a grade), it shows the grade list
        // again.
        if (level > 0 && select[level] == 0) {
            level--;
        }
        
        // Level 0 is always fetched again from the server (grades or teacher groups), except for
        // the restricted head teacher who has already picked individual students; the spinner
        // replaces the list until the response arrives.
        if (level == 0) {
        	//对班主任单独处理第一和第二级别显示
        	if(FSelectType==1){
        		if(UserUtil.getInstance().isHeadTeacher()&&
						!UserUtil.getInstance().isAdmin()&&
						!UserUtil.getInstance().isSendInfom()&&
						!UserUtil.getInstance().isAgent()){
	        		if(select[0]==0){//班主任直接加载本班学生
	        			// The own class id and name are used for the fetch; selectName also
	        			// becomes part of the "all" row's label when the students arrive.
	        			selectId = UserUtil.getInstance().getTeacherIdentityInfo().getFTeacherClassID();
	        			selectName = UserUtil.getInstance().getTeacherIdentityInfo().getFTeacherClassName();
	        			rlProgress.setVisibility(View.VISIBLE);
	        			listView.setVisibility(View.GONE);
	        			getStudentsByClassId();
	        		}else{
	        			// Individual students were already picked, so the cached student rows,
	        			// with their marks, are shown without a request.
	        			list.clear();
	                    list.addAll(threeData);
	                    pButton.setVisibility(View.GONE);
	                    nButton.setText("完成");
	        		}
        		}else{
        			rlProgress.setVisibility(View.VISIBLE);
        			listView.setVisibility(View.GONE);
        			getGradeList();
        		}
        	}else if(FSelectType==2){
        		rlProgress.setVisibility(View.VISIBLE);
        		listView.setVisibility(View.GONE);
    			getTeacherGroups();
        	}
        } else  if (level == 1) {
        	if(UserUtil.getInstance().isHeadTeacher()&&
					!UserUtil.getInstance().isAdmin()&&
					!UserUtil.getInstance().isSendInfom()&&
					!UserUtil.getInstance().isAgent()){
        		// 班主任没有第二级
        	}else{
        		if(FSelectType==1){
        			list.clear();
                    list.addAll(secondData);
                    pButton.setVisibility(View.VISIBLE);
                    if (select[level] == 0) {
                        nButton.setText("完成");
                    } else {
                        nButton.setText("下一步");
                    }
        		}else if(FSelectType==2){
        			list.clear();
                    list.addAll(secondData);
                    pButton.setVisibility(View.VISIBLE);
                    nButton.setText("完成");
        		}
        	}
        } else if(level==2){
        	if(FSelectType==1){
        		list.clear();
                list.addAll(threeData);
                pButton.setVisibility(View.VISIBLE);
                nButton.setText("完成");
        	}
        }
        // Whenever the top-level choice is "all", selectId is reset to the own class id for the
        // restricted head teacher or to the school id for others, and the button becomes "完成",
        // overriding any label set above.
        if (select[0] == 0) {
        	if(UserUtil.getInstance().isHeadTeacher()&&
					!UserUtil.getInstance().isAdmin()&&
					!UserUtil.getInstance().isSendInfom()&&
					!UserUtil.getInstance().isAgent()){
        		selectId = UserUtil.getInstance().getTeacherIdentityInfo().getFTeacherClassID();
        		selectName = UserUtil.getInstance().getTeacherIdentityInfo().getFTeacherClassName();
        		nButton.setText("完成");
        	}else{
        		selectId = FSID;
        		nButton.setText("完成");
        	}
        }
        // Branches first on the level, then on the restricted head teacher case or the recipient
        // kind. Row 0 always means "all" at the clicked level.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            	if(level==0){
            		if(UserUtil.getInstance().isHeadTeacher()&&
        					!UserUtil.getInstance().isAdmin()&&
        					!UserUtil.getInstance().isSendInfom()&&
        					!UserUtil.getInstance().isAgent()){
	            		// Picking "all" clears every mark, the collected ids and names, marks row
	            		// 0 and closes the dialog at once.
	            		if (position <= 0) {// 全部学生
	            			for(int i=0;i<threeData.size();i++){
	                    		threeData.get(i).setSelect(false);
	                    	}
	                    	selectNames.clear();
	                    	FReceiverIds.clear();
	                        select[level] = position;
	                        threeData.get(select[level]).setSelect(true);
	                        selectId = UserUtil.getInstance().getTeacherIdentityInfo().getFTeacherClassID();
	                        selectName = list.get(position).getName();
	                        filterDialog.dismiss();
	                        et_select.setText(selectName);
	                    }else{
	                    	// The first individual pick replaces the "all" row, so that mark is
	                    	// cleared. select[level] keeps only the last clicked position, not the
	                    	// whole set; the set lives in FReceiverIds and selectNames.
	                    	if(select[level]==0){
	                    		threeData.get(select[level]).setSelect(false);
	                    	}
	                    	select[level] = position;
	                    	// Each tap toggles the row. A first tap on student X adds X's id and
	                    	// name, a second tap removes them again; the list removal matches by
	                    	// equals, so for duplicates only the first entry goes.
	                    	if(!threeData.get(select[level]).isSelect()){
	                    		threeData.get(select[level]).setSelect(true);
		                    	selectId = list.get(position).getId();
		                    	FReceiverIds.add(selectId);
		                    	selectNames.add(list.get(position).getName());
	                    	}else{
	                    		threeData.get(select[level]).setSelect(false);
	                    		selectId = list.get(position).getId();
	                    		FReceiverIds.remove(selectId);
		                    	selectNames.remove(list.get(position).getName());
	                    	}
	                    	// The names are joined with a trailing comma, and the last character
	                    	// is cut off for display; setText runs inside the loop, so only the
	                    	// last pass counts. For example, A and B give "A,B,", shown as "A,B".
	                    	sbSelectName = new StringBuilder();
	                    	if(selectNames.size()>0){
		                    	for(String sName:selectNames){
		                    		sbSelectName.append(sName);
		                    		sbSelectName.append(",");
		                    		selectName = sbSelectName.toString();
		                    		et_select.setText(selectName.substring(0, selectName.length()-1));
		                    	}
	                    	}else{
	                    		// When the last individual student has been unchecked, the
	                    		// selection falls back to the "all" row and the class id, as if
	                    		// "all" had been chosen.
	                    		select[level] = 0;
	                    		threeData.get(select[level]).setSelect(true);
	                    		selectId = UserUtil.getInstance().getTeacherIdentityInfo().getFTeacherClassID();
	                    		selectName = list.get(position).getName();
	                    		et_select.setText(selectName);
	                    	}
	                    }
            		}else{
            			// 如果不是原来的项，则清除被选的孩子项
                        if ((position == 0)
                                || (select[level] != position)) {// 选全部或点击项不等于select[level]，都要做处理
                            // Choosing "all" or a different parent drops the child choice, so a
                            // class picked under one grade is not kept under another.
                            select[level + 1] = 0;
                        }
                        
                        if(position>0){
                        	// The clicked row's id and name are stored first because the fetch
                        	// below reads selectId as its parameter, and the response uses
                        	// selectName to label its "all" row.
                        	selectId = list.get(position).getId();
    	                    selectName = list.get(position).getName();
    	                    // A new request starts only when the child choice is "all" and this
    	                    // row differs from the previous one. For example, with select[0] 0,
    	                    // tapping grade row 2 sets select[1] 0 and fetches classes; tapping
    	                    // row 2 again afterwards reuses the cached secondData and steps down
    	                    // directly.
    	                    if (select[level + 1] == 0 && select[level] != position) {// 下一项为全部且select[level]!=点击的position,重新拉取网络数据
                                if (FSelectType == 1) {// 选中学生或全部
                                	rlProgress.setVisibility(View.VISIBLE);
                        			listView.setVisibility(View.GONE);
                        			getClassList();
                                } else if (FSelectType == 2) {
                                	rlProgress.setVisibility(View.VISIBLE);
                        			listView.setVisibility(View.GONE);
                                	getTeachersByGroupId();
                                }
                            } else {
                                list.clear();
                                list.addAll(secondData);
                                level = level + 1;
                                pButton.setVisibility(View.VISIBLE);
                            }
                        }else{
                        	// The "all" row at the top level targets the whole school; the dialog
                        	// is closed further down, since position is 0.
                        	selectId = FSID;
                        	if(FSelectType==1){
                        		selectName = "全部年级学生";
                        	}else if(FSelectType==2){
                        		selectName = "全校老师";
                        	}
                        }
                        // The old row is unmarked before select[0] is overwritten; the new index
                        // is only known after. A pending fetch changes level when it returns, but it
                        // does not touch select[0].
                        firstData.get(select[0]).setSelect(false);
                        select[0] = position;
                        firstData.get(select[0]).setSelect(true);
            		}
            	}else if(level==1){
            		if(FSelectType==1){
            			// 如果不是原来的项，则清除被选的孩子项
                        if ((position == 0)
                                || (select[level] != position)) {// 选全部或点击项不等于select[level]，都要做处理
                            select[level + 1] = 0;
                        }
            			if(position > 0) {
                            // A specific class row: its id is the parameter of the student
                            // request, and its name prefixes the "all" row's label in the
                            // response.
                            selectId = list.get(position).getId();
    	                    selectName = list.get(position).getName();
                            if (select[level + 1] == 0 && select[level] != position) {// 下一项为全部且select[level]!=点击的position,重新拉取网络数据
                                if (FSelectType == 1) {// 选中学生或全部
                                	rlProgress.setVisibility(View.VISIBLE);
                        			listView.setVisibility(View.GONE);
                        			getStudentsByClassId();
                                }
                            } else {
                                list.clear();
                                list.addAll(threeData);
                                level = level + 1;
                                pButton.setVisibility(View.VISIBLE);
                            }
                        } else{
                        	// "All classes of this grade" targets the grade, so selectId is the id
                        	// of the grade row chosen at level 0.
                        	selectId = firstData.get(select[0])
                                    .getId();
                            selectName = list.get(position).getName();
                        }
            			// The old mark is removed before select[1] changes and the new one is set
            			// after, so exactly one class row stays marked.
            			secondData.get(select[1]).setSelect(false);
            			select[1] = position;
            			secondData.get(select[1]).setSelect(true);
            		}else if(FSelectType==2){
            			// "All teachers of this group" targets the group, so selectId is the group
            			// id taken from firstData, and the dialog closes.
            			if(position<=0){
                    		for(int i=0;i<secondData.size();i++){
                        		secondData.get(i).setSelect(false);
                        	}
                        	selectNames.clear();
                        	FReceiverIds.clear();
                            select[level] = position;
                            secondData.get(select[level]).setSelect(true);
                            selectId = firstData.get(select[0])
                                    .getId();
                            selectName = list.get(position).getName();
                            filterDialog.dismiss();
                            et_select.setText(selectName);
                        }else{
                        	// Teachers are picked one by one with the same toggle and display
                        	// logic as the restricted head teacher's students.
                        	if(select[level]==0){
	                    		secondData.get(select[level]).setSelect(false);
                        	}
	                    	select[level] = position;
	                    	if(!secondData.get(select[level]).isSelect()){
	                    		secondData.get(select[level]).setSelect(true);
		                    	selectId = list.get(position).getId();
		                    	FReceiverIds.add(selectId);
		                    	selectNames.add(list.get(position).getName());
	                    	}else{
	                    		secondData.get(select[level]).setSelect(false);
	                    		selectId = list.get(position).getId();
	                    		FReceiverIds.remove(selectId);
	                    		selectNames.remove(list.get(position).getName());
	                    	}
	                    	sbSelectName = new StringBuilder();
	                    	if(selectNames.size()>0){
		                    	for(String sName:selectNames){
		                    		sbSelectName.append(sName);
		                    		sbSelectName.append(",");
		                    		selectName = sbSelectName.toString();
		                    		et_select.setText(selectName.substring(0, selectName.length()-1));
		                    	}
	                    	}else{
	                    		select[level] = 0;
	                    		secondData.get(select[level]).setSelect(true);
	                    		selectId = firstData.get(select[0])
	                                    .getId();
	                    		selectName = list.get(position).getName();
	                    		et_select.setText(selectName);
	                    	}
                        }
            		}
            	}else if(level==2){
            		if(FSelectType==1){
            			// "All students of this class" targets the class, so selectId is the id of
            			// the class row chosen at level 1.
            			if(position<=0){
                    		for(int i=0;i<threeData.size();i++){
                        		threeData.get(i).setSelect(false);
                        	}
                        	selectNames.clear();
                        	FReceiverIds.clear();
                            select[level] = position;
                            threeData.get(select[level]).setSelect(true);
                            selectId = secondData.get(select[1])
                                    .getId();
                            selectName = list.get(position).getName();
                            filterDialog.dismiss();
                            et_select.setText(selectName);
                        }else{
                        	// Any individual pick first unmarks the "all" row, so "all" and
                        	// individual students are never marked together.
                        	if(select[level]==0){
	                    		threeData.get(select[level]).setSelect(false);
                        	}
	                    	select[level] = position;
	                    	if(!threeData.get(select[level]).isSelect()){
	                    		threeData.get(select[level]).setSelect(true);
		                    	selectId = list.get(position).getId();
		                    	FReceiverIds.add(selectId);
		                    	selectNames.add(list.get(position).getName());
	                    	}else{
	                    		threeData.get(select[level]).setSelect(false);
	                    		selectId = list.get(position).getId();
	                    		FReceiverIds.remove(selectId);
		                    	selectNames.remove(list.get(position).getName());
	                    	}
	                    	sbSelectName = new StringBuilder();
	                    	if(selectNames.size()>0){
		                    	for(String sName:selectNames){
		                    		sbSelectName.append(sName);
		                    		sbSelectName.append(",");
		                    		selectName = sbSelectName.toString();
		                    		et_select.setText(selectName.substring(0, selectName.length()-1));
		                    	}
	                    	}else{
	                    		select[level] = 0;
	                    		threeData.get(select[level]).setSelect(true);
	                    		selectId = secondData.get(select[1])
	                                    .getId();
	                    		selectName = list.get(position).getName();
	                    		et_select.setText(selectName);
	                    	}
                        }
            		}
            	}
            	// At level 2 every choice is final, and at other levels an "all" choice is final
            	// too, so both cases show "完成".
            	if(select[level]==0||level==2){
            		nButton.setText("完成");
            	}
            	// This closes the dialog for any "all" row click, also in branches that have
            	// already closed it.
            	if (position == 0) {
                    filterDialog.dismiss();
                    et_select.setText(selectName);
                }
            	// The marks changed in place in the cached lists, so the adapter is told to
            	// redraw, and the list scrolls back to its top.
            	dAdapter.notifyDataSetChanged();
                listView.setSelection(0);
            }
        });
        // Going back uses only the cached lists and makes no request; the child level's choice
        // stays in select, so going forward again keeps it.
        pButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (level == 1) {
                    list.clear();
                    list.addAll(firstData);
                    level = level - 1;
                    pButton.setVisibility(View.GONE);
                    nButton.setText("下一步");
                } else if (level == 2) {
                	list.clear();
                    list.addAll(secondData);
                    level = level - 1;
                    nButton.setText("下一步");
                }
                
                // At the new level, an "all" choice means finishing here, so the label becomes
                // "完成".
                if (select[level] == 0) {
                    nButton.setText("完成");
                }
                dAdapter.notifyDataSetChanged();
            }
        });
        nButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the current level's choice is "all", the button closes the dialog and shows
                // row 0's name; the list check avoids reading row 0 of an empty list.
                if (select[level] == 0) {
                    filterDialog.dismiss();
                    if(list.size()>0){
	                    selectName = list.get(0).getName();
	                    et_select.setText(selectName);
                    }
                } else {
                	if((level==0&&select[level]>0)){
                		if(UserUtil.getInstance().isHeadTeacher()&&
            					!UserUtil.getInstance().isAdmin()&&
            					!UserUtil.getInstance().isSendInfom()&&
            					!UserUtil.getInstance().isAgent()){
                			// Only the student kind reaches this for the restricted head teacher;
                			// it closes the dialog and shows the collected names, or falls back to
                			// the own class when none are left.
                			if(FSelectType==1){
                				filterDialog.dismiss();
                				sbSelectName = new StringBuilder();
    	                    	if(selectNames.size()>0){
    		                    	for(String sName:selectNames){
    		                    		sbSelectName.append(sName);
    		                    		sbSelectName.append(",");
    		                    		selectName = sbSelectName.toString();
    		                    		et_select.setText(selectName.substring(0, selectName.length()-1));
    		                    	}
    	                    	}else{
    	                    		select[level] = 0;
    	                    		selectId = UserUtil.getInstance().getTeacherIdentityInfo().getFTeacherClassID();
    	                    		selectName = list.get(0).getName();
    	                    		et_select.setText(selectName);
    	                    	}
                			}
                		}else{
                			// This advances using cached secondData. It relies on the earlier item
                			// click having loaded the children of firstData[select[level]].
                			list.clear();
                            // The parent row's id and name are taken from firstData at its chosen
                            // index, and the previous button is shown because the user is now one
                            // level deep.
                            list.addAll(secondData);
                            selectId = firstData
                                    .get(select[level]).getId();
                            selectName = firstData
                                    .get(select[level]).getName();
                            level = level + 1;
                            pButton.setVisibility(View.VISIBLE);
                		}
                    }else if((level==1&&select[level]>0)){
	                    	if(FSelectType==1){
	                    		// Steps from classes to the cached students of the chosen class;
	                    		// selectId becomes that class's id, ready for a whole-class send.
	                    		list.clear();
	                    		list.addAll(threeData);
	                    		selectId = secondData
	                                    .get(select[level]).getId();
	                    		selectName = secondData
	                                    .get(select[level]).getName();
	                    		level = level + 1;
	                    	}else if(FSelectType==2){
	                    		// Finishing the teacher picks closes the dialog and shows the
	                    		// joined names, or falls back to the whole group when nothing is
	                    		// left picked.
	                    		filterDialog.dismiss();
	                    		sbSelectName = new StringBuilder();
    	                    	if(selectNames.size()>0){
    		                    	for(String sName:selectNames){
    		                    		sbSelectName.append(sName);
    		                    		sbSelectName.append(",");
    		                    		selectName = sbSelectName.toString();
    		                    		et_select.setText(selectName.substring(0, selectName.length()-1));
    		                    	}
    	                    	}else{
    	                    		select[level] = 0;
    	                    		selectId = firstData
    	                                    .get(select[0]).getId();
    	                    		selectName = list.get(0).getName();
    	                    		et_select.setText(selectName);
    	                    	}
	                    	}
	                    }else if((level==2&&select[level]>0)){
	                    	if(FSelectType==1){
	                    		// Level 2 is the last student level, so "下一步" here acts like
	                    		// finishing.
	                    		filterDialog.dismiss();
	                    		sbSelectName = new StringBuilder();
    	                    	if(selectNames.size()>0){
    		                    	for(String sName:selectNames){
    		                    		sbSelectName.append(sName);
    		                    		sbSelectName.append(",");
    		                    		selectName = sbSelectName.toString();
    		                    		et_select.setText(selectName.substring(0, selectName.length()-1));
    		                    	}
    	                    	}else{
    	                    		select[level] = 0;
    	                    		selectId = secondData
    	                                    .get(select[1]).getId();
    	                    		selectName = list.get(0).getName();
    	                    		et_select.setText(selectName);
    	                    	}
	                    	}
	                    }
                	// Students finish at level 2 and teachers at level 1; before that, only an
                	// "all" choice turns the label into "完成".
                	if(FSelectType==1){
                		if(level==2||(level<2&&select[level]==0)){
                			nButton.setText("完成");
                		}
                	}else if(FSelectType==2){
                		if(level==1||(level<1&&select[level]==0)){
                			nButton.setText("完成");
                		}
                	}
                	
                    dAdapter.notifyDataSetChanged();
                }
            }
        });
        // Closing the dialog this way keeps level, select and the cached lists, so the next
        // opening resumes the walk.
        dBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
            }
        });
        // The dialog is shown only after every listener is attached.
        filterDialog.setContentView(view);
        filterDialog.show();
    }

    /**
	 * 描述：获取年级列表
	 * 第一步，获取当前学校的所有年级
	 */
	private void getGradeList() {
		// 字符串 当前学校ID
		if ("".endsWith(FSID)) {
			// An empty school id is replaced by null before the request.
			FSID = null;
		}
		// 时间字符串 最近修改的时间之后的
		Object[] values = { 
				FSID,
				lastTime
				};

		// The request path doubles as the tag that onSuccess and onFailed compare to route the
		// response.
		KLApplication.getInstance_2().doRequest(
				this, "System/GetGradeList",
				UserWebParam.paraGetGradeList, values, mWebService,mWebService);
	}
	
	/**
	 * 描述：获取班级列表(第二步，根据用户选择的年级获取班级)
	 */
	private void getClassList() {

		// selectId must already hold the grade id; the item click sets it just before calling
		// this.
		Object[] values = { 
				selectId,//当前年级ID
				FSID//当前学校ID
				};

		KLApplication.getInstance_2().doRequest(
				this, "System/GetClassListByGIDV2",
				AttendanceWebParam.paraGetClassListByGIDV2, values, mWebService,mWebService);
	}
    
	/**
     * 描述：获取当前班级的所有学生
     */
    private void getStudentsByClassId(){
    	//班级ID
    	Object[] values={ 
    			selectId
    	};
    	// selectId holds either the restricted head teacher's own class id or the class row id set
    	// by the item click.
    	KLApplication.getInstance_2().doRequest(this,"System/GetStudentListByCID", UserWebParam.paraGetStudentListByCID, values, mWebService,mWebService);
    }
    
    /**
	 * 描述：获取教师组列表
	 */
	private void getTeacherGroups() {

		// Teacher groups depend only on the school, so this request is the same on every opening.
		Object[] values = { 
				FSID //当前学校ID
				};

		KLApplication.getInstance_2().doRequest(
				this, "System/GetTeacherGroups",
				NoticeWebParam.paraGetTeacherGroups, values, mWebService,mWebService);
	}
    
	/**
	 * 描述：获取教师列表
	 */
	private void getTeachersByGroupId() {
		// selectId holds the group id from the clicked group row.
		Object[] values = { 
				selectId//老师组ID
				};

		KLApplication.getInstance_2().doRequest(
				this, "System/GetTeachersByGroupId",
				NoticeWebParam.paraGetTeachersByGroupId, values, mWebService,mWebService);
	}
	
    /**
     * 描述：发布通知
     */
    private void sendInform() {
        // The progress dialog stays up until onSuccess or onFailed calls dimissDialog.
        showDialogByStr("正在发布，请稍候...");
        // 标题
        // 通知内容
        // 是否发送短信
        // 接收者ID列表
        // 接收者名称
        // 接收者人群：0学生、1老师
        // 接收者类型
        // 当前发布人ID
        // 发布人IP地址
        // 学校SID

        Object[] values = { 
        		FTitle, 
        		FContent, 
                FIsSendMessage,
                FReceiverIds, 
                FReceiverName, 
                FReceiverUserType,
                FReceiverType,
                FCrtUID, 
                FIpAddr, 
                FSID, 
                
                };


        // FReceiverIds is passed as the list object itself; onFailed later removes the id added by
        // validation from this same list.
        KLApplication.getInstance_2().doRequest(
                this, "System/SendInform",
                NoticeWebParam.paraSendInform, values, mWebService,mWebService);
    }
	
	@Override
	public void onSuccess(String mTag, MciResult response) {
		// Each branch hides the spinner, shows the list again and, when the response has content,
		// rebuilds that level's rows.
		if(mTag.equals("System/GetGradeList")){
			// 控件交互操作
			rlProgress.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// 返回对象
			Type zipType = new TypeToken<PageListResultOfGrade>() {
			}.getType();
			if (response.getContent() != null) {
				
				// After pharseZipResult the content is read back as the parsed type given by the
				// TypeToken.
				RequestHelper.pharseZipResult(response, zipType);
				PageListResultOfGrade pageListResultOfGrade = (PageListResultOfGrade) response.getContent();
				gradeInfos = pageListResultOfGrade.getData();
				list.clear();
				
				firstData.clear();
				// Row 0 is "all grades" with a null id, so grade rows begin at index 1 and
				// select[0] 0 always means the whole school.
				DictionaryViewModel d = new DictionaryViewModel();
				d.setId(null);
				d.setName("全部年级学生");
				firstData.add(d);
				for(GradeInfo gradeInfo:gradeInfos){
					d = new DictionaryViewModel();
					d.setId(gradeInfo.getFGID());
					d.setName(gradeInfo.getFName());
					firstData.add(d);
				}
				// select[0] survives refetches, so the earlier choice is marked again on
				// reopening, for example grade row 2.
				firstData.get(select[0]).setSelect(true);
				list.addAll(firstData);
				pButton.setVisibility(View.GONE);
			}
		}else if(mTag.equals("System/GetClassListByGIDV2")){
			// 控件交互操作
			rlProgress.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// 返回对象
			Type zipType = new TypeToken<List<ClassInfoModel>>() {
			}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				List<ClassInfoModel> caClassesList = (List<ClassInfoModel>) response.getContent();
				
				classInfoModels = caClassesList;
				list.clear();
				
				secondData.clear();
				DictionaryViewModel d = new DictionaryViewModel();
				d.setId(null);
				// selectName holds the clicked grade's name here, so grade "G1" gives the label
				// "全部G1学生".
				d.setName("全部"+selectName+"学生");
				secondData.add(d);
				for(ClassInfoModel c:classInfoModels){
					d = new DictionaryViewModel();
					d.setId(c.getFCID());
					d.setName(c.getFName());
					secondData.add(d);
				}
				secondData.get(select[1]).setSelect(true);
				list.addAll(secondData);
				// The level counter is advanced only once the class list has arrived. If the
				// request fails, level stays where it was, and onFailed just shows the list again.
				level = level + 1;
                pButton.setVisibility(View.VISIBLE);
                // The class fetch starts only from level 0, so level is 1 here and the label
                // always becomes "完成".
                if (select[level] == 0 || level == 1) {
                    nButton.setText("完成");
                }
			}
		}else if(mTag.equals("System/GetStudentListByCID")){
			// 控件交互操作
			rlProgress.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// 返回对象
			Type zipType = new TypeToken<List<StudentViewModel>>() {
			}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				List<StudentViewModel> attendanceStudents = (List<StudentViewModel>) response.getContent();
				
				studentInfos = attendanceStudents;
				list.clear();
				
				threeData.clear();
				DictionaryViewModel d = new DictionaryViewModel();
				d.setId(null);
				// selectName is the class name set before the fetch, so a class named "C" gives
				// "C全部学生".
				d.setName(selectName+"全部学生");
				threeData.add(d);
				for(StudentViewModel a:attendanceStudents){
					d = new DictionaryViewModel();
					d.setId(a.getFSDID());
					d.setName(a.getFName());
					threeData.add(d);
				}
				// The restricted head teacher has students at level 0, so level is not advanced and
				// there is no back button. Other users reach students at level 2.
				if(UserUtil.getInstance().isHeadTeacher()&&
						!UserUtil.getInstance().isAdmin()&&
						!UserUtil.getInstance().isSendInfom()&&
						!UserUtil.getInstance().isAgent()){
					// For the restricted head teacher this list is level 0, so select[0] chooses
					// the marked row and level does not change; level is 0, so the label is always
					// "完成".
					threeData.get(select[0]).setSelect(true);
					list.addAll(threeData);
					pButton.setVisibility(View.GONE);
					if (select[level] == 0 || level == 0) {
	                    nButton.setText("完成");
	                }
				}else{
					// The fetch ran only when select[2] was 0, so row 0 ("all") is marked; level
					// moves from 1 to 2, which again means "完成".
					threeData.get(select[2]).setSelect(true);
					list.addAll(threeData);
					level = level + 1;
					pButton.setVisibility(View.VISIBLE);
	                if (select[level] == 0 || level == 2) {
	                    nButton.setText("完成");
	                }
				}
			}
		}else if(mTag.equals("System/GetTeacherGroups")){
			// 控件交互操作
			rlProgress.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// 返回对象
			Type zipType = new TypeToken<List<DictionaryViewModel>>() {
			}.getType();
			// Teacher groups arrive already as DictionaryViewModel rows and are added directly
			// after the "全校老师" row, without conversion.
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				List<DictionaryViewModel> teachergroups = (List<DictionaryViewModel>) response.getContent();
				
				list.clear();
				
				firstData.clear();
				DictionaryViewModel d = new DictionaryViewModel();
				d.setId(null);
				d.setName("全校老师");
				firstData.add(d);
				firstData.addAll(teachergroups);
				firstData.get(select[0]).setSelect(true);
				list.addAll(firstData);
				pButton.setVisibility(View.GONE);
			}
		}else if(mTag.equals("System/GetTeachersByGroupId")){
			// 控件交互操作
			rlProgress.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// 返回对象
			Type zipType = new TypeToken<List<DictionaryViewModel>>() {
			}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				List<DictionaryViewModel> teachers = (List<DictionaryViewModel>) response.getContent();
				
				list.clear();
				
				secondData.clear();
				DictionaryViewModel d = new DictionaryViewModel();
				d.setId(null);
				d.setName("全部"+selectName);
				secondData.add(d);
				secondData.addAll(teachers);
				// select[1] was set to 0 before this fetch started, so the "all teachers of the
				// group" row is marked.
				secondData.get(select[1]).setSelect(true);
				list.addAll(secondData);
				// As with classes, level moves to the teacher level only here, after the teachers have
				// been loaded into secondData.
				level = level + 1;
                pButton.setVisibility(View.VISIBLE);
                if (select[level] == 0 || level == 1) {
                    nButton.setText("完成");
                }
			}
		}else if (mTag.equals("System/SendInform")) {
			// On success, a local broadcast with the action "informlist.refresh" goes out so a
			// listening screen can reload, and the activity then finishes.
			dimissDialog();
            	showToast("发送成功");
            	isSendInform = false;
                Intent intent = new Intent();
                intent.setAction("informlist.refresh");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                finish();
		}
	}
	
	@Override
	public void onFailed(String mTag, String errorMsg) {
		// A failed list request only restores the list view and shows the server message; level
		// and the cached lists keep their previous state.
		if(mTag.equals("System/GetGradeList")){
			// 控件交互操作
			rlProgress.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (errorMsg != null) {
				showToast(errorMsg);
			}
		}else if(mTag.equals("System/GetClassListByGIDV2")){
			// 控件交互操作
			rlProgress.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (errorMsg != null) {
				showToast(errorMsg);
			}
		}else if(mTag.equals("System/GetTeacherGroups")){
			// 控件交互操作
			rlProgress.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (errorMsg != null) {
				showToast(errorMsg);
			}
		}else if(mTag.equals("System/GetTeachersByGroupId")){
			// 控件交互操作
			rlProgress.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (errorMsg != null) {
				showToast(errorMsg);
			}
		}else if(mTag.equals("System/SendInform")){
			dimissDialog();
			// Clears the flag and the id added by validation so the user can try sending again.
			isSendInform = false;
			// For types 4 and 5 the ids came from individual picks and must stay for a retry. For
			// other types the single id added by ValidateData is removed, so a retried type 2 send
			// with a class id again sends just that id.
			if (FReceiverType != 4 && FReceiverType != 5) {
				FReceiverIds.remove(selectId);
			}
			if (errorMsg != null) {
                showToast(errorMsg);
            }
		}else if(mTag.equals("System/GetStudentListByCID")){
			// A failed student request also dismisses any progress dialog and clears the send
			// flag, besides restoring the list.
			dimissDialog();
			isSendInform = false;
			// 控件交互操作
			rlProgress.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (errorMsg != null) {
                showToast(errorMsg);
            }
		}
	}

    /**
     * 描述：标题栏左按钮点击事件
     */
    @Override
    public void onLeftClick() {
        // The left title button goes through the same confirmation as the back key.
        showDialog();
    }

    private void showDialog() {
        // A new dialog is built on each call; confirming finishes the activity without sending
        // anything, cancelling only closes the dialog.
        dialog = new AppBaseDialog(NoticePublishActivity.this, "提示",
                R.style.MyDialog,
                getString(R.string.homework_publish_back_string), "确定", "取消",
                new AppBaseDialog.DialogListener() {
                    @Override
                    public void onPositive() {
                        //返回退出
                        finish();
                    }

                    @Override
                    public void onNegative() {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed by returning true, so the activity closes only through the
        // dialog's positive button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();
            return true;
        }

        // All other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 描述：标题栏中间按钮点击事件
     */
    @Override
    public void onMiddleClick() {

    }

    /**
     * 描述：标题栏右按钮点击事件
     */
    @Override
    public void onRightClick() {

    }
}

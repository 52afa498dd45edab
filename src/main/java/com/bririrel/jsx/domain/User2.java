/*
 * Holds the logged-in user's session state (profile, schools, the current school, contacts,
 * chat-room selection and server endpoints) and answers permission questions from four ID-keyed
 * maps that setPermissionByNet fills. Role queries build a school-level identity from roster type
 * IDs (1 and 3 count as teacher, 2 as parent) and a class-level identity from user-group role IDs
 * (2 and 3 count as manager, anything else as normal). The judge methods combine these identities
 * with each permission bean's flags. Fee-gated permissions go through getOpenModuleType, which
 * finds a school, that school's service module and the user's roster module, then compares the
 * module's expiry time with the current time. Until setPermissionByNet has run, each map-based
 * permission check returns false.
 */
package com.bririrel.jsx.domain;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.AliveRecorderSetting;
import com.bririrel.jsx.Bill_Item;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.R;
import com.bririrel.jsx.enums.ContactType;
import com.bririrel.jsx.enums.DataSource;
import com.bririrel.jsx.enums.Mine3ItemType;
import com.bririrel.jsx.enums.OpenServiceModuleType;
import com.bririrel.jsx.enums.UserClassIdentification;
import com.bririrel.jsx.enums.UserSchoolIdentification;
import com.bririrel.jsx.interfaces.Const_StringArray;
import com.bririrel.jsx.receiver.CurSchoolChangeReceiver;
import com.bririrel.jsx.receiver.GetPerMissionReceiver;
import com.bririrel.jsx.server.AliveLocationPath;
import com.bririrel.jsx.tools.Tools;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The class is Serializable, so its non-transient fields are part of the serialized form: schools,
 * the current school, the four permission maps, recent contacts, the address book and the server
 * domains. Transient fields are not part of it. After deserialization they hold null, 0 or false
 * because field initializers are not rerun, which is why several getters below recreate their
 * object when it is null.
 */
public class User2 extends JustForResultCodeJSX
        implements Serializable {
    private static final long serialVersionUID = 1L;
    //管理员标志
    private static int APP_NOT_MANAGER = 0;
    /**
     * IsAppManager() treats only this value as an app manager. Any other int passed to
     * setIsAppManager counts as a plain user.
     */
    private static int APP_IS_MANAGER = 1;
    private int IsAppManager = APP_NOT_MANAGER;

    public boolean isOpenAttenVoice() {
        return isOpenAttenVoice;
    }

    public void setOpenAttenVoice(boolean openAttenVoice) {
        isOpenAttenVoice = openAttenVoice;
    }

    private boolean isOpenAttenVoice;

    /**
     * True while any of the four permission maps is still null, which means setPermissionByNet has
     * not run yet. Inside this class the maps are only cleared and refilled, never set back to
     * null, so once filled this stays false.
     */
    public boolean isNeedGetPerMission() {
        return permissionMenu == null || permissionPlatform == null || permissionSchool == null || permissionClass == null;
    }

    private String fileServerAddr;

    /**
     * Writes the address to the domains store under the "FileServer" key before caching it in the
     * field. This lets getFileServerAddr recover it after the in-memory object is rebuilt.
     */
    public void setFileServerAddr(String fileServerAddr) {
        Utils.saveObject(MyApplication.DOMAINS_PATH, "FileServer", fileServerAddr);
        this.fileServerAddr = fileServerAddr;
    }

    public String getFileServerAddr() {
        // Reads the stored value on every call but uses it only when the cached field is null.
        // Once the field is set, it wins even if the stored value later differs.
        Object o = Utils.getObject(MyApplication.DOMAINS_PATH, "FileServer");
        if (fileServerAddr == null && o instanceof String) {
            fileServerAddr = (String) o;
        }
        return fileServerAddr;
    }

    private transient String jPushAlias;

    public String getPushAlias() {
        return jPushAlias;
    }

    public void setPushAlias(String jPushAlias) {
        this.jPushAlias = jPushAlias;

    }

    /**
     * True only when the current school lists a service module with ID 1, the same module ID that
     * isCanSeeAttens checks. Returns false when the user has no school or the school's module list
     * is null or empty.
     */
    public boolean isHaveAtten() {
        if (isNotBelongSchools()) {
            return false;
        }
        ArrayList<ServiceModule> serviceModules = getCurUserSchool().getUserSchool().getServiceModules();
        if (serviceModules == null || serviceModules.size() == 0) {
            return false;
        }
        boolean isOpen = false;
        for (ServiceModule serviceModule : serviceModules) {
            if (serviceModule.getServiceModuleID() == 1) {
                isOpen = true;
                break;
            }
        }
        return isOpen;
    }

    private int getIsAppManager() {
        return IsAppManager;
    }

    /**
     * Compares against APP_IS_MANAGER (1). judgePlatFormPermission and judgeFuncMenu use this to
     * choose the app-manager flag, and judgeSchoolPermission uses it to skip fee checks.
     */
    private boolean IsAppManager() {
        return getIsAppManager() == APP_IS_MANAGER;
    }

    public void setIsAppManager(int isAppManager) {
        IsAppManager = isAppManager;
    }

    //获取权限数据判断是否为登陆获得还是用户手动点开获得
    private transient DataSource permissionDataSource = DataSource.none;
    /**
     * Raw server response, kept next to permissionDataSource. Both fields are transient, so a
     * deserialized user has them null even though the four maps built from the response are kept.
     */
    private transient PermissionByNet permissionByNet;

    public PermissionByNet getPermissionByNet() {
        return permissionByNet;
    }

    public DataSource getPermissionDataSource() {
        return permissionDataSource;
    }

    /**
     * Rebuilds all four permission maps from one response. Each map is created on first use and
     * cleared on later calls, then filled keyed by bean ID, so a repeated ID keeps the last bean
     * of its list. Operate permissions go to permissionClass, special permissions to
     * permissionSchool, platform permissions to permissionPlatform and function menus to
     * permissionMenu. The GetPerMissionReceiver broadcast is sent only after every map is filled,
     * so its listeners read complete data.
     */
    public void setPermissionByNet(Context context, DataSource dataSource, PermissionByNet permissionByNet1) {
        permissionDataSource = dataSource;
        permissionByNet = permissionByNet1;
        if (permissionClass == null) {
            permissionClass = new HashMap<>();
        } else {
            permissionClass.clear();
        }
        if (permissionPlatform == null) {
            permissionPlatform = new HashMap<>();
        } else {
            permissionPlatform.clear();
        }
        if (permissionMenu == null) {
            permissionMenu = new HashMap<>();
        } else {
            permissionMenu.clear();
        }
        if (permissionSchool == null) {
            permissionSchool = new HashMap<>();
        } else {
            permissionSchool.clear();
        }
        PermissionByNet.DatasBean datas = permissionByNet1.getDatas();
        List<PermissionByNet.DatasBean.OperatePermissionsBean> operatePermissions = datas.getOperatePermissions();

        for (PermissionByNet.DatasBean.OperatePermissionsBean operatePermissionsBean : operatePermissions) {
            permissionClass.put(operatePermissionsBean.getID(), operatePermissionsBean);
        }
        List<PermissionByNet.DatasBean.SpecialPermissionsBean> specialPermissions = datas.getSpecialPermissions();
        for (PermissionByNet.DatasBean.SpecialPermissionsBean specialPermissionsBean : specialPermissions) {
            permissionSchool.put(specialPermissionsBean.getID(), specialPermissionsBean);
        }
        List<PermissionByNet.DatasBean.PlatFormPermissionsBean> platFormPermissions = datas.getPlatFormPermissions();
        for (PermissionByNet.DatasBean.PlatFormPermissionsBean platFormPermissionsBean : platFormPermissions) {
            permissionPlatform.put(platFormPermissionsBean.getID(), platFormPermissionsBean);
        }
        List<PermissionByNet.DatasBean.FuncMenusBean> funcMenus = datas.getFuncMenus();
        for (PermissionByNet.DatasBean.FuncMenusBean funcMenusBean : funcMenus) {
            permissionMenu.put(funcMenusBean.getID(), funcMenusBean);
        }
        Intent intent = new Intent(GetPerMissionReceiver.class.getCanonicalName());
        Tools.sendMyBroadCastReceiver(context, intent);
    }

    private boolean judgeAllClassPermission(BaseActivity context, String permissionID, int serviceModuleID) {
        // Passes null for both school IDs and group IDs. The class role therefore falls back to
        // the current school's combined class identity. For a fee-required permission and a
        // parent, the fee lookup receives a null school list with where2In -1, so
        // getOpenModuleType returns JUDGE_SCHOOL_NULL (once the user has a school) and
        // getIsNeedPay maps that to true.
        return judgeClassPermission(context, null, permissionID, serviceModuleID);
    }

    private boolean judgeClassPermission(BaseActivity context, ArrayList<Integer> userGroupIDs, String permissionID, int serviceModuleID) {
        // Fixes where2In at -1 and passes no school list. Only the group IDs narrow the role
        // check.
        return judgeClassPermission(context, null, userGroupIDs, -1, permissionID, serviceModuleID);
    }


    /**
     * Returns the first roster ID whose type is 1 or 3. If no roster qualifies, the loop still
     * assigns each ID in turn, so the last roster's ID comes back; 0 comes back with no rosters or
     * no schools. Example: rosters (10, type 2), (11, type 3), (12, type 1) give 11; rosters (10,
     * type 2), (20, type 2) give 20.
     */
    public int getCurSchoolsRosterIDWithTeacher() {
        if (isNotBelongSchools()) {
            return 0;
        }
        UserSchool userSchool = getCurUserSchool().getUserSchool();
        ArrayList<RosterPerson> rosters = userSchool.getRosters();
        int rosterID = 0;
        for (RosterPerson rosterPerson : rosters) {
            rosterID = rosterPerson.getRosterID();
            if (isTeacherOrManager(rosterPerson.getRosterTypeID())) {
                break;
            }
        }
        return rosterID;
    }

    private boolean judgeClassPermission(BaseActivity context, ArrayList<Integer> schoolIDs, ArrayList<Integer> userGroupIDs, int where2In, String permissionID, int serviceModuleID) {
        // Decision order, first match wins. A missing map, a user without schools, or an unknown
        // ID all deny. A fee-required permission for a user whose current-school identity is
        // exactly parent returns the fee answer. Matching flags return their shared value.
        // Otherwise the class role picks between the manager flag and the common flag.
        if (permissionClass == null || isNotBelongSchools()) {
            return false;
        }
        if (!permissionClass.containsKey(permissionID)) {
            ELog.i("judgeClassPermission", "error permissionID [" + permissionID + "] into judgeClassPermission");
            return false;
        }


        PermissionByNet.DatasBean.OperatePermissionsBean operatePermissionsBean = permissionClass.get(permissionID);
        boolean needPay = operatePermissionsBean.isIsNeedFee();
        UserSchoolIdentification curSchoolIdentification = getUserIdentificationInCurSchool();
        // Only a pure parent identity enters the fee path. A teacherAndParen user skips it and is
        // judged by role alone.
        if (needPay && curSchoolIdentification == UserSchoolIdentification.parent) {
            return getIsNeedPayIgnoreRoster(context, schoolIDs, where2In, serviceModuleID);
        }
        boolean isCommonUser = operatePermissionsBean.isCommonUser();
        boolean isUserGroupManager = operatePermissionsBean.isUserGroupManager();
        // When both flags agree, the role cannot change the outcome. Both true grants every member
        // and both false denies every member, so the class identity is never computed.
        if (isCommonUser == isUserGroupManager) {
            return isCommonUser;
        }
        //不需要付费的情况下,直接判断角色
        UserClassIdentification curClassIdentification = getUserClassIdentificationInCurSchool();
        boolean isManager = false;
        // Without group IDs, the current school's combined identity decides, and manager or
        // managerAndNormal both count as manager. With group IDs, isUserGroupManagerInClass
        // decides from the first matching group found across all schools.
        if (userGroupIDs == null) {
            if (curClassIdentification == UserClassIdentification.manager || curClassIdentification == UserClassIdentification.managerAndNormal) {
                isManager = true;
            }
        } else {
            isManager = isUserGroupManagerInClass(userGroupIDs);
        }
        if (isManager) {
            return isUserGroupManager;
        }
        return isCommonUser;
    }

    //总后台管理权限

    private boolean judgePlatFormPermission(String permissionID) {
        // School membership plays no part here. App managers get the bean's appManager flag and
        // everyone else gets its commonUser flag.
        if (permissionPlatform == null) {
            return false;
        }
        if (!permissionPlatform.containsKey(permissionID)) {
            ELog.i("judgeClassPermission", "error permissionID [" + permissionID + "] into judgePlatFormPermission");
            return false;
        }
        PermissionByNet.DatasBean.PlatFormPermissionsBean platFormPermissionsBean = permissionPlatform.get(permissionID);
        if (IsAppManager()) {
            return platFormPermissionsBean.isAppManager();
        } else {
            return platFormPermissionsBean.isCommonUser();
        }
    }

    //判断是不是这个课堂的管理员
    private boolean isUserGroupManagerInClass(ArrayList<Integer> userGroupIds) {
        // Searches every school, not only the current one. It returns on the first of the user's
        // groups, in school and group order, whose ID appears in the list. Role 2 or 3 means
        // manager. Example: IDs [5, 7], with the user at role 1 in group 5 and role 2 in group 7;
        // if group 5 comes first the result is false.
        if (isNotBelongSchools()) {
            return false;
        }
        for (UserSchool userSchool : getSchools()) {
            ArrayList<UserGroup> userGroups = userSchool.getUserGroups();
            for (UserGroup t : userGroups) {
                for (Integer groupID : userGroupIds) {
                    if (t.getUserGroupID() == groupID) {
                        return t.getUserGroupRoleID() == 2 || t.getUserGroupRoleID() == 3;
                    }
                }

            }
        }
        return false;
    }

    //判断我在当前学校的班级中是管理员还是普通成员
    private UserClassIdentification getUserClassIdentificationInCurSchool() {
        // Folds the roles of every group in the current school. Role 2 or 3 counts as manager and
        // any other role counts as normal. Once both kinds are seen the result is managerAndNormal
        // and the loop stops. Example: roles [1, 1, 3] give normal, normal, then managerAndNormal.
        // A school with no groups gives none.
        UserClassIdentification ourIdentification = UserClassIdentification.none;
        if (isNotBelongSchools()) {
            return ourIdentification;
        }
        CurUserSchool curUserSchool = getCurUserSchool();
        UserSchool userSchool = curUserSchool.getUserSchool();
        ArrayList<UserGroup> userGroups = userSchool.getUserGroups();
        for (UserGroup userGroup : userGroups) {
            if (ourIdentification == UserClassIdentification.managerAndNormal) {
                break;
            }
            if (isManagerInClass(userGroup.getUserGroupRoleID())) {//是管理员
                if (ourIdentification == UserClassIdentification.normal) {
                    ourIdentification = UserClassIdentification.managerAndNormal;
                } else {
                    ourIdentification = UserClassIdentification.manager;
                }
            } else {
                if (ourIdentification == UserClassIdentification.manager) {
                    ourIdentification = UserClassIdentification.managerAndNormal;
                } else {
                    ourIdentification = UserClassIdentification.normal;
                }
            }
        }
        return ourIdentification;
    }


    public ArrayList<RosterPerson> getCurSchoolRosters(Tools.ChoiceType choiceType) {
        // Always returns a new list, empty when the user has no schools, but the roster objects in
        // it are the school's own instances. person keeps rosters whose type is neither 1 nor 3,
        // teacher keeps only types 1 and 3, and any other choice type keeps every roster.
        ArrayList<RosterPerson> curSchoolRosters = new ArrayList<>();
        if (isNotBelongSchools()) {
            return curSchoolRosters;
        }
        CurUserSchool curUserSchool = getCurUserSchool();
        UserSchool userSchool = curUserSchool.getUserSchool();
        ArrayList<RosterPerson> rosters = userSchool.getRosters();
        for (RosterPerson rosterPerson : rosters) {
            switch (choiceType) {
                case person:
                    if (isTeacherOrManager(rosterPerson.getRosterTypeID())) {
                        continue;
                    }
                    break;
                case teacher:
                    if (!isTeacherOrManager(rosterPerson.getRosterTypeID())) {
                        continue;
                    }
                    break;
            }
            curSchoolRosters.add(rosterPerson);
        }
        return curSchoolRosters;
    }

    public boolean isUserGroupManagerInCurSchools() {
        if (isNotBelongSchools()) {
            return false;
        }
        CurUserSchool curUserSchool = getCurUserSchool();
        UserSchool userSchool = curUserSchool.getUserSchool();
        boolean isUserGroupsManager = false;
        // Treats any role other than 1 as management. Unlike isManagerInClass, a role outside 1 to
        // 3 also makes this true.
        for (UserGroup userGroup : userSchool.getUserGroups()) {
            if (userGroup.getUserGroupRoleID() != 1) {
                isUserGroupsManager = true;
                break;
            }
        }
        return isUserGroupsManager;
    }

    //判断我在当前学校的身份
    public UserSchoolIdentification getUserIdentificationInCurSchool() {
        // Uses the same folding as the class identity, but over roster types. Types 1 and 3 count
        // as teacher, 2 as parent, and any other type is ignored. Seeing both kinds yields
        // teacherAndParen and stops the loop. Example: types [2, 3] give parent, then
        // teacherAndParen. Rosters of only unknown types leave none.
        UserSchoolIdentification ourIdentification = UserSchoolIdentification.none;
        if (isNotBelongSchools()) {
            return ourIdentification;
        }
        //断当前时间在这个学校是老师还是爱家长
        CurUserSchool curUserSchool = getCurUserSchool();
        UserSchool userSchool = curUserSchool.getUserSchool();
        ArrayList<RosterPerson> rosters = userSchool.getRosters();
        for (RosterPerson rosterPerson : rosters) {
            if (ourIdentification == UserSchoolIdentification.teacherAndParen) {
                break;
            }
            int typeID = rosterPerson.getRosterTypeID();
            switch (typeID) {
                case 1:
                case 3://班主任或者老师

                    if (ourIdentification == UserSchoolIdentification.parent) {
                        ourIdentification = UserSchoolIdentification.teacherAndParen;
                    } else {
                        ourIdentification = UserSchoolIdentification.teacher;

                    }
                    break;
                case 2://爱家长
                    if (ourIdentification == UserSchoolIdentification.teacher) {
                        ourIdentification = UserSchoolIdentification.teacherAndParen;
                    } else {
                        ourIdentification = UserSchoolIdentification.parent;
                    }

                    break;
            }
        }
        return ourIdentification;
    }

    public boolean isTeacherInCurSchool() {
        // True when any roster in the current school has type 1 or 3, so a user holding both
        // teacher and parent rosters also gets true.
        if (isNotBelongSchools()) {
            return false;
        }
        CurUserSchool curUserSchool = getCurUserSchool();
        UserSchool userSchool = curUserSchool.getUserSchool();
        ArrayList<RosterPerson> rosters = userSchool.getRosters();
        return isTeacherOrManger(rosters);
    }

    //需要付费的部分
    private boolean judgeSchoolPermission(BaseActivity context, ArrayList<Integer> schoolIDs, int where2In, String permissionID, int serviceModuleID) {
        // Uses the full check with open-service mode off and rosterID -1. The fee decision
        // therefore follows the current-school identity rather than a single roster.
        return judgeSchoolPermission(context, false, schoolIDs, where2In, permissionID, serviceModuleID);
    }

    private boolean judgeSchoolPermissionAttenVideo(BaseActivity context, ArrayList<Integer> schoolIDs, int where2In, String permissionID, int serviceModuleID, int rosterID) {
        // Same as above, except that the given roster ID decides whether a fee applies and which
        // roster's service module is checked.
        return judgeSchoolPermission(context, false, schoolIDs, where2In, permissionID, serviceModuleID, rosterID);
    }

    //判断当前学校是否打开了视频
    private boolean judgeCurSchoolOpenCamera() {
        // Requires a loaded web domain object with a nonzero video count, and then the menu
        // permission for the AliveClass tag. The service-module side is checked separately, in
        // isOpenClassCamera.
        if (isNotBelongSchools()) {
            return false;
        }
        MainActivity5DomainFromWeb mainActivity5DomainFromWeb = getCurUserSchool().getMainActivity5DomainFromWeb();
        if (mainActivity5DomainFromWeb == null) {
            return false;
        }
        if (mainActivity5DomainFromWeb.getEliuVideoCount() == 0) {
            return false;
        }
        return judgeFuncMenu(Mine3ItemType.AliveClass.getMenuTag());
    }

    //判断当前学校是否开通了某项业务
    private boolean judgeCurSchoolOpenBusiness(String perMissionTag, int serviceItemTag) {
        // Runs in open-service mode, so only whether the school opened the module matters and fee
        // or role flags are never read. The null context is never dereferenced, because that
        // branch returns before getIsNeedPay can use it.
        ArrayList<Integer> schoolIDs = new ArrayList<>(Collections.singletonList(getCurUserSchool().getUserSchool().getSchoolID()));
        return judgeSchoolPermission(null, true, schoolIDs, -1, perMissionTag, serviceItemTag);
    }

    private boolean judgeSchoolPermission(BaseActivity context, boolean openServicePermission, ArrayList<Integer> schoolIDs, int where2In, String permissionID, int serviceModuleID) {
        return judgeSchoolPermission(context, openServicePermission, schoolIDs, where2In, permissionID, serviceModuleID, -1);
    }

    //需要判断开通了的受付费的 用户是否开通 以及老师
    private boolean judgeSchoolPermission(BaseActivity context, boolean openServicePermission, ArrayList<Integer> schoolIDs, int where2In, String permissionID, int serviceModuleID, int rosterID) {
        // Decision order: missing map or unknown ID denies, and identity none denies. Open-service
        // mode asks only whether the school has the module. A fee-required permission for a payer
        // returns the fee answer, and permission "5" uses isNeedPayCheckGrade for that. Otherwise
        // the identity selects the bean's teacher and student flags.
        if (permissionSchool == null) {
            return false;
        }

        if (!permissionSchool.containsKey(permissionID)) {
            ELog.i("judgeClassPermission", "error permissionID [" + permissionID + "] into judgeSchoolPermission");
            return false;
        }
        PermissionByNet.DatasBean.SpecialPermissionsBean specialPermissionsBean = permissionSchool.get(permissionID);
        UserSchoolIdentification schoolIdentification = getUserIdentificationInCurSchool();
        ELog.i("judgeSchoolPermission", "schoolIdentification :" + schoolIdentification + ",rosterID=" + rosterID);
        if (schoolIdentification == UserSchoolIdentification.none) {
            return false;
        }
        if (openServicePermission) {
            OpenServiceModuleType openServiceModuleType = getOpenModuleTypeIgnoreRoster(schoolIDs, where2In, serviceModuleID);
            return justSchoolOpenService(openServiceModuleType);
        }
        boolean isTeacher = isTeacherByRosterID(rosterID);//是不是老师

        //1是不是需要钱,如果需要钱,是学生需要钱.
        boolean isNeedPay = specialPermissionsBean.isIsNeedFee();
        if (isNeedPay) {//需要钱是家长用户才必须要支付.
            // With rosterID -1 the payer test uses the current-school identity, and only a pure
            // parent pays. With a roster ID it uses that roster's type, so a non-teacher roster
            // pays even if the user teaches elsewhere. Example: roster 42 of type 2 gives
            // isTeacher false and needPay true. rosterID -1 with identity teacherAndParen gives
            // needPay false.
            boolean isMainUserGroup = rosterID == -1;
            boolean needPay = false;//指定rosterID时看是否不是老师,否则看当前学校身份是否为家长
            needPay |= !isMainUserGroup && !isTeacher;
            needPay |= isMainUserGroup && schoolIdentification == UserSchoolIdentification.parent;
            // App managers never enter the fee lookup, even as payers. They fall through to the
            // identity flags below.
            if (needPay && !IsAppManager()) {//不是管理员才需要付费
                if (permissionID.equals("5")) {
                    return isNeedPayCheckGrade(context, schoolIDs, rosterID);
                }
                return getIsNeedPay(context, schoolIDs, where2In, serviceModuleID, rosterID);
            }
        }

        boolean teacher = specialPermissionsBean.isTeacher();//是不是老师可以看
        boolean student = specialPermissionsBean.isStudent();//是不是学生可以看

        boolean judge = false;
        // Identity none has already returned false above. teacherAndParen is granted when either
        // flag allows it.
        switch (schoolIdentification) {
            case teacher:
                judge |= teacher;
                break;
            case parent:
                judge |= student;
                break;
            case teacherAndParen://可能这个用户在这个群是老师,在另一个群是学生就需要2个都判断
                judge |= student;
                judge |= teacher;
                break;
        }

        return judge;
    }

    //通过rosterID判断这个用户是不是在这个学校的老师
    private boolean isTeacherByRosterID(int rosterID) {
        // Searches the rosters of every school, not only the current one. The first roster with a
        // matching ID decides, by type 1 or 3. An ID of -1 or one not found gives false.
        if (isNotBelongSchools()) {
            return false;
        }
        ArrayList<UserSchool> userSchools = getSchools();
        for (UserSchool userSchool : userSchools) {
            ArrayList<RosterPerson> rosters = userSchool.getRosters();
            for (RosterPerson roster : rosters) {
                if (rosterID == roster.getRosterID()) {
                    return isTeacherOrManager(roster.getRosterTypeID());
                }
            }
        }
        return false;
    }

    //判断当前学校是否开通了这个业务.
    private boolean justSchoolOpenService(OpenServiceModuleType openServiceModuleType) {
        // Returns true for the listed outcomes. These include user-level results such as
        // USER_NOT_OPEN, EXPIRE and TEACHER, as well as THIS_INTO_FREE. Any other outcome returns
        // false, for example SCHOOL_NOT_OPEN, NO_CUR_SCHOOL, NOT_BELONG_SCHOOL or
        // JUDGE_SCHOOL_NULL.
        switch (openServiceModuleType) {
            case USER_NOT_OPEN:
            case TEACHER:
            case EXPIRE:
            case TIME_ERROR:
            case THIS_INTO_FREE:
            case OK:
                return true;
            default:
                return false;
        }
    }

    /**
     * Each map is keyed by the bean's ID string, and the wrapper methods below pass literal IDs
     * such as "1" to "9". A key that is missing is logged and treated as denied.
     */
    private Map<String, PermissionByNet.DatasBean.OperatePermissionsBean> permissionClass;
    private Map<String, PermissionByNet.DatasBean.SpecialPermissionsBean> permissionSchool;
    private Map<String, PermissionByNet.DatasBean.PlatFormPermissionsBean> permissionPlatform;
    private Map<String, PermissionByNet.DatasBean.FuncMenusBean> permissionMenu;

    public boolean judgeFuncMenu(String menuID) {
        // menuID must parse as an int, or Integer.parseInt throws NumberFormatException. Any ID of
        // 1000 or more is denied before the map is even consulted.
        if (Integer.parseInt(menuID) >= 1000) {
            return false;
        }
        if (permissionMenu == null) {
            return false;
        }
        if (!permissionMenu.containsKey(menuID)) {
            ELog.i("judgeClassPermission", "error itemID [" + menuID + "] into judgeFuncMenu");
            return false;
        }
        PermissionByNet.DatasBean.FuncMenusBean funcMenusBean = permissionMenu.get(menuID);
        boolean isCommonUser = false;
        // A user in no school gets only the bean's unBelong flag. An app manager whose bean has
        // appManager set is granted at once. Everyone else gets two flags ORed together, one
        // picked by class role and one by school identity. Example: class identity normal with
        // isCommonUser false, and school identity teacher with isTeacher true, gives true.
        if (isNotBelongSchools()) {
            return funcMenusBean.isUnBelong();
        }
        if (IsAppManager() && funcMenusBean.isAppManager()) {
            return true;
        } else {
            UserClassIdentification curClassIdentification = getUserClassIdentificationInCurSchool();
            switch (curClassIdentification) {
                case manager:
                    isCommonUser = funcMenusBean.isUserGroupManager();
                    break;
                case normal:
                    isCommonUser = funcMenusBean.isCommonUser();
                    break;
                case managerAndNormal:
                    isCommonUser = funcMenusBean.isCommonUser() || funcMenusBean.isUserGroupManager();
                    break;
            }
        }
        boolean isSchoolPermission = false;

        //管理身份
        UserSchoolIdentification schoolIdentification = getUserIdentificationInCurSchool();
        switch (schoolIdentification) {
            case teacher:
                isSchoolPermission = funcMenusBean.isTeacher();
                break;
            case parent:
                isSchoolPermission = funcMenusBean.isStudent();
                break;
            case teacherAndParen:
                isSchoolPermission = funcMenusBean.isStudent() || funcMenusBean.isTeacher();
                break;
        }
        return isCommonUser || isSchoolPermission;
    }


    private transient PlatformCheckHadNewMsgDomain.NewMsgList newMsgList;

    public PlatformCheckHadNewMsgDomain.NewMsgList getNewMsgList() {
        // The field is transient, so it is recreated here when it is missing, whether never set or
        // lost in deserialization.
        if (newMsgList == null) {
            newMsgList = new PlatformCheckHadNewMsgDomain.NewMsgList();
        }
        return newMsgList;
    }

    public void setNewMsgList(PlatformCheckHadNewMsgDomain.NewMsgList newMsgList) {
        this.newMsgList = newMsgList;
    }


    public ArrayList<AliveRecorderSetting.RecorderQuality> getLiveQualities() {
        return LiveQualities;
    }

    public void setLiveQualities(ArrayList<AliveRecorderSetting.RecorderQuality> liveQualities) {
        LiveQualities = liveQualities;
    }

    private ArrayList<AliveRecorderSetting.RecorderQuality> LiveQualities;

    public ArrayList<String> getCashSchoolsInfo() {
        // Lazily created because the field is transient. initCurSchoolInfo appends the current
        // school's three cache paths to this list on each call.
        if (cashSchoolsInfo == null) {
            cashSchoolsInfo = new ArrayList<>();
        }
        return cashSchoolsInfo;
    }

    private transient ArrayList<String> cashSchoolsInfo;

    public CurUserSchool getCurUserSchool() {
        // When the user has schools but none is current yet, the first school becomes current with
        // a newly constructed web domain object. This path does not call saveUserInfo. With no
        // schools it returns whatever was set before, which may be null. initCurSchoolInfo runs on
        // every call and rewrites the school's cache paths.
        if (!isNotBelongSchools() && curUserSchool == null) {
            curUserSchool = new CurUserSchool(Schools.get(0), new MainActivity5DomainFromWeb());
        }
        initCurSchoolInfo(curUserSchool);
        return curUserSchool;
    }

    public String getServerVersionName() {
        return serverVersionName;
    }

    public void setServerVersionName(String serverVersionName) {
        this.serverVersionName = serverVersionName;
    }

    /**
     * Chat room ID, set together with ChatRoomType and userData by setChatRoomData. Only CSID is
     * non-transient, so it alone is part of the serialized form.
     */
    private int CSID;
    private transient int ChatRoomType;

    public int getChatRoomType() {
        return ChatRoomType;
    }

    public void setChatRoomType(int chatRoomType) {
        this.ChatRoomType = chatRoomType;
    }

    public int getCSID() {
        return CSID;
    }

    public void setCSID(int CSID) {
        this.CSID = CSID;
    }

    public int getUserData() {
        return userData;
    }

    public void setUserData(int userData) {
        this.userData = userData;
    }

    /**
     * The -1 initializer applies only to newly constructed objects. Because the field is
     * transient, a deserialized user reads 0 here until setChatRoomData runs.
     */
    private transient int userData = -1;

    //当前登录学校
    private CurUserSchool curUserSchool;
    private String serverVersionName;
    //聊天服务器必须的data
    private ServiceDomain ChatServer;
    //定位服务器
    private ServiceDomain GPSServer;

    public ServiceDomain getChatServer() {
        return ChatServer;
    }

    public void setChatServer(ServiceDomain chatServer) {
        this.ChatServer = chatServer;
    }

    public ServiceDomain getGPSServer() {
        return GPSServer;
    }

    public void setGPSServer(ServiceDomain GPSServer) {
        this.GPSServer = GPSServer;
    }

    public void setCurSchoolMayChange(Context context, int schoolID) {
        // Changes no field of this object. It only broadcasts the school ID to
        // CurSchoolChangeReceiver listeners.
        Intent intent = new Intent(CurSchoolChangeReceiver.class.getCanonicalName());
        intent.putExtra("schoolID", schoolID);
        Tools.sendMyBroadCastReceiver(context, intent);
    }

    private void setCurUserSchool(CurUserSchool curUserSchool) {
        // Cache paths are set before the field is assigned, and MyApplication.saveUserInfo() runs
        // after it, so the saved state already includes the new current school.
        initCurSchoolInfo(curUserSchool);
        this.curUserSchool = curUserSchool;
        MyApplication.saveUserInfo();
    }

    private void initCurSchoolInfo(CurUserSchool curUserSchool) {
        // Derives per-school storage keys from the school ID. For example, ID 37 gives "/msg7_37",
        // "/program7_37", "/rosterweb7_37" and "rostercheck_37". Only the three slash-prefixed
        // paths are appended to cashSchoolsInfo.
        if (null != curUserSchool) {
            UserSchool userSchool = curUserSchool.getUserSchool();
            userSchool.setNeedSave7_msg("/msg7_" + userSchool.getSchoolID());
            userSchool.setNeedSave7_program("/program7_" + userSchool.getSchoolID());
            userSchool.setNeedSave7_rosterweb("/rosterweb7_" + userSchool.getSchoolID());
            userSchool.setROSTERCHECK("rostercheck_" + userSchool.getSchoolID());
            getCashSchoolsInfo().add(userSchool.getNeedSave7_msg());
            getCashSchoolsInfo().add(userSchool.getNeedSave7_program());
            getCashSchoolsInfo().add(userSchool.getNeedSave7_rosterweb());
        }
    }

    public void setCurUserSchoolByID(int schoolID, MainActivity5DomainFromWeb main) {
        // A nonzero ID matching none of the user's schools changes nothing and saves nothing. ID 0
        // builds a new UserSchool(0) instead, and the admin-group getters read school ID 0 as
        // covering every school.
        if (schoolID != 0) {
            for (int i = 0; i < Schools.size(); i++) {
                if (Schools.get(i).getSchoolID() == schoolID) {
                    setCurUserSchool(new CurUserSchool(Schools.get(i), main));
                    break;
                }
            }
        } else {
            this.setCurUserSchool(new CurUserSchool(new UserSchool(schoolID), main));
        }
    }


    /**
     * 有重复的则更新
     */
    public boolean isHaveTheRecentAndUpdata(RecentContact mFriendNEW) {
        // Matches on toUserID, then copies the last message, message ID, time and domains into the
        // existing entry, which keeps its position in the list. When nothing matches it returns
        // false without adding the new contact.
        if (recentContacts != null) {
            for (int i = 0; i < recentContacts.size(); i++) {
                if (recentContacts.get(i).getToUserID() == mFriendNEW.getToUserID()) {
                    recentContacts.get(i).setLastMsg(mFriendNEW.getLastMsg());
                    recentContacts.get(i).setLastMsgID(mFriendNEW.getLastMsgID());
                    recentContacts.get(i).setLastTime(mFriendNEW.getLastTime());
                    recentContacts.get(i).setDomains(mFriendNEW.getDomains());
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isAddrBookContainUserChatRoom(UserOfChatRoom user) {
        // Scans every user of every address book, comparing user IDs. Returns false when the
        // address book or its contact list is absent.
        if (allContacts != null) {
            //查询通讯录
            if (allContacts.getContacts() != null) {
                for (int i = 0; i < allContacts.getContacts().size(); i++) {
                    ArrayList<AddrBook> builds = allContacts.getContacts();
                    for (int j = 0; j < builds.get(i).getUsers().size(); j++) {
                        if (user.getUserID() == builds.get(i).getUsers().get(j).getUserID()) {
                            return true;
                        }
                    }
                }

            }
        }
        return false;
    }

    private boolean isTeacherOrManger(ArrayList<RosterPerson> rosters) {
        // True as soon as any roster has type 1 or 3. An empty list gives false.
        for (RosterPerson roster : rosters) {
            if (isTeacherOrManager(roster.getRosterTypeID())) {
                return true;
            }
        }
        return false;
    }

    private ArrayList<UserGroup> groupsSchool;

    public ArrayList<UserGroup> getAdminGroupSchool() {
        // Reuses one list and clears it on each call, so a list returned earlier changes on the
        // next call. When the current school ID is 0, groups from all schools are collected. A
        // group with role 2 or 3 is kept only if its school also has a roster of type 1 or 3.
        if (groupsSchool == null) {
            groupsSchool = new ArrayList<>();
        } else {
            groupsSchool.clear();
        }
        if (isNotBelongSchools()) {
            return groupsSchool;
        }
        UserSchool userSchool = getCurUserSchool().getUserSchool();
        if (userSchool.getSchoolID() != 0) {
            for (int i = 0; i < userSchool.getUserGroups().size(); i++) {
                UserGroup group = userSchool.getUserGroups().get(i);
                if (group.getUserGroupRoleID() == 2 || group.getUserGroupRoleID() == 3) {//是班主任或老师
                    if (isTeacherOrManger(userSchool.getRosters())) {
                        groupsSchool.add(group);
                    }
                }
            }
        } else {
            for (int i = 0; i < getSchools().size(); i++) {
                UserSchool school = getSchools().get(i);
                ArrayList<UserGroup> userGroups = school.getUserGroups();
                for (int j = 0; j < userGroups.size(); j++) {
                    UserGroup group = userGroups.get(j);
                    if (group.getUserGroupRoleID() == 2 || group.getUserGroupRoleID() == 3) {//是班主任或老师
                        if (isTeacherOrManger(school.getRosters())) {
                            groupsSchool.add(group);
                        }
                    }
                }
            }
        }
        return groupsSchool;
    }

    private ArrayList<UserGroup> adminUserGroup;


    public ArrayList<UserGroup> getAdminUserGroupCurUserSchool() {
        // Shares the reuse and school-ID-0 rules of getAdminGroupSchool but has no roster check.
        // Every group with role 2 or 3 qualifies. A null current school also yields the empty
        // list.
        if (adminUserGroup == null) {
            adminUserGroup = new ArrayList<>();
        } else {
            adminUserGroup.clear();
        }
        if (isNotBelongSchools()) {
            return adminUserGroup;
        }
        UserSchool userSchool = getCurUserSchool().getUserSchool();
        if (userSchool == null) {
            return adminUserGroup;
        }
        if (userSchool.getSchoolID() == 0) {
            ArrayList<UserSchool> userSchools = getSchools();
            for (int i = 0; i < userSchools.size(); i++) {
                UserSchool school = userSchools.get(i);
                ArrayList<UserGroup> userGroups = school.getUserGroups();
                for (int j = 0; j < userGroups.size(); j++) {
                    UserGroup group = userGroups.get(j);
                    if (group.getUserGroupRoleID() == 2 || group.getUserGroupRoleID() == 3) {//是班主任或老师
                        adminUserGroup.add(group);
                    }
                }
            }
        } else {
            for (int j = 0; j < userSchool.getUserGroups().size(); j++) {
                UserGroup group = userSchool.getUserGroups().get(j);
                if (group.getUserGroupRoleID() == 2 || group.getUserGroupRoleID() == 3) {//是班主任或老师
                    adminUserGroup.add(group);
                }
            }
        }
        return adminUserGroup;
    }

    /**
     * 获得当前用户所管理的所有group
     */
    public ArrayList<UserGroup> getAllAdminUserGroup() {
        // Reads the cached division from getAllUserGroupsDivide. The list therefore reflects
        // whichever scope the first call on this instance used, the current school only or all
        // schools.
        AllUserGroupAdminOrNot allUserGroupAdminOrNot = getAllUserGroupsDivide(false);
        ArrayList<UserGroup> adminUserGroups = allUserGroupAdminOrNot.getAdminUserGroups();
        return adminUserGroups;
    }

    private transient AllUserGroupAdminOrNot allUserGroupAdminOrNot;

    public AllUserGroupAdminOrNot getAllUserGroupsDivide(boolean justCurSchool) {
        // The division is built once per instance. The first call fills the admin list (role 2 or
        // 3) and the non-admin list (role 1), clears each group's choice flag and stamps the
        // school's display name on it. Later calls only reset choice flags and return the same
        // object, ignoring justCurSchool and any later school changes. A first call made with no
        // schools leaves both lists empty. Groups with any other role land in neither list.
        if (allUserGroupAdminOrNot == null) {
            allUserGroupAdminOrNot = new AllUserGroupAdminOrNot();
        } else {
            allUserGroupAdminOrNot.resetAllChoiceFlag();
            return allUserGroupAdminOrNot;
        }
        if (isNotBelongSchools()) {
            return allUserGroupAdminOrNot;
        }
        ArrayList<UserGroup> adminNotUserGroups = allUserGroupAdminOrNot.getAdminNotUserGroups();
        ArrayList<UserGroup> adminUserGroups = allUserGroupAdminOrNot.getAdminUserGroups();
        for (int j = 0; j < getSchools().size(); j++) {
            UserSchool school = getSchools().get(j);
            if (justCurSchool && school.getSchoolID() != getCurUserSchool().getUserSchool().getSchoolID()) {
                continue;
            }
            ArrayList<UserGroup> userGroups = school.getUserGroups();
            for (int i = 0; i < userGroups.size(); i++) {
                UserGroup group = userGroups.get(i);
                group.setChoice(false);
                group.setBelowSchoolName(school.getDisplayName());
                int groupRoleID = group.getUserGroupRoleID();
                if (groupRoleID == 2 || groupRoleID == 3) {//管理员身份
                    adminUserGroups.add(group);
                } else if (groupRoleID == 1) {//普通人
                    adminNotUserGroups.add(group);
                }
            }
        }
        return allUserGroupAdminOrNot;
    }

    /**
     * 重新构建用户管理的所有的学校,里面把班级复制
     */
    public ArrayList<UserSchool> getAdminUserGroupAllUserSchoolByConstrction() {
        // For each school that has at least one group with role 2 or 3, creates a fresh UserSchool
        // carrying the school ID and display name and adds those groups to it. The group objects
        // are the same instances held by the source school. Schools without such groups are left
        // out.
        ArrayList<UserSchool> building = new ArrayList<>();
        if (isNotBelongSchools()) {
            return building;
        }
        for (int j = 0; j < getSchools().size(); j++) {
            UserSchool school = getSchools().get(j);
            //下面学校的数据处理
            ArrayList<UserGroup> userGroups = school.getUserGroups();
            UserSchool child = new UserSchool(school.getSchoolID());
            child.setDisplayName(school.getDisplayName());
            for (int i = 0; i < userGroups.size(); i++) {
                UserGroup group = userGroups.get(i);

                if (group.getUserGroupRoleID() == 2 || group.getUserGroupRoleID() == 3) {//管理员身份
                    // The new school is added on its first admin group only. Example: school 8
                    // with group roles [2, 1, 3] yields one UserSchool(8) holding two groups.
                    if (!isContainSchool(building, child)) {//首次添加
                        building.add(child);
                    }
                    child.getUserGroups().add(group);
                }
            }
        }
        return building;
    }

    private boolean isContainSchool(ArrayList<UserSchool> building, UserSchool school) {
        for (int i = 0; i < building.size(); i++) {
            UserSchool userSchool = building.get(i);
            if (userSchool.getSchoolID() == school.getSchoolID()) {
                return true;
            }
        }
        return false;
    }

    public void resetAdminUserGroupCheckFalse() {
        // Clears the choice flag of every group in every school, the same flag
        // getAllUserGroupsDivide resets on its cached lists.
        if (isNotBelongSchools()) {
            return;
        }
        ArrayList<UserSchool> userSchools = getSchools();
        for (int j = 0; j < userSchools.size(); j++) {
            UserSchool school = userSchools.get(j);

            ArrayList<UserGroup> userGroups = school.getUserGroups();
            for (int i = 0; i < userGroups.size(); i++) {
                userGroups.get(i).setChoice(false);
            }
        }
    }

    /**
     * Values stored in ChatRoomType through setChatRoomData.
     */
    public static final int CHAT_PUBLIC = 0;
    public static final int CHAT_PRIVATE = 1;
    public static final int CHAT_PUBLIC_ALIVE = 2;// 和0一样是一样是查询的公开聊天 然而有些需要单独区分

    // 通过userID获取用户信息
    public SimpleUser getContactByUserID(int userID) {
        // Lookup order. Without a profile, return an anonymous placeholder ("匿名用户", type NONE).
        // For the user's own ID, build a new SimpleUser from the profile. Next try temporary
        // contacts, then the address book, and finally return a new anonymous placeholder.
        // Contacts that are found are returned as the stored objects themselves.
        if (getProfile() == null) {
            return new SimpleUser(userID, "匿名用户", null, SimpleUser.USERTYPE.NONE);
        }
        if (userID == getProfile().getUserID()) {
            return new SimpleUser(userID,
                    getProfile().getDisplayName(), getProfile().getHeadURL(), SimpleUser.USERTYPE.NOMARL);
        }
        // Skips both scans when neither source has entries. It returns the same placeholder as the
        // final fallback.
        if ((allContacts == null || allContacts.getContacts() == null)
                && getTempContact().size() == 0) {
            return new SimpleUser(userID, "匿名用户", null, SimpleUser.USERTYPE.NONE);
        }
        //遍历临时类的人
        for (int i = 0; i < getTempContact().size(); i++) {
            if (userID == (getTempContact().get(i).getUserID())) {
                return getTempContact().get(i);
            }
        }
        //遍历通讯录
        if (allContacts != null && allContacts.getContacts() != null) {
            for (int i = 0; i < allContacts.getContacts().size(); i++) {
                ArrayList<AddrBook> builds = allContacts.getContacts();
                for (int j = 0; j < builds.get(i).getUsers().size(); j++) {
                    if (userID == (builds.get(i).getUsers().get(j).getUserID())) {
                        return builds.get(i).getUsers().get(j);
                    }
                }
            }
        }
        return new SimpleUser(userID, "匿名用户", null, SimpleUser.USERTYPE.NONE);
    }

    public UserBaseInfo getProfile() {
        return Profile;
    }

    public void setProfile(UserBaseInfo profile) {

        Profile = profile;
    }

    public ArrayList<UserSchool> getSchools() {
        return Schools;
    }

    public boolean isNotBelongSchools() {
        return getSchools() == null || getSchools().size() == 0;
    }

    public void setSchools(ArrayList<UserSchool> schools) {
        Schools = schools;
    }

    private UserBaseInfo Profile;
    private ArrayList<UserSchool> Schools;
    private transient Vector<UserOfChatRoom> userOfChatRooms = new Vector<UserOfChatRoom>();

    public Vector<UserOfChatRoom> getUserOfChatRooms() {
        // Recreated here when deserialization has left the transient field null.
        if (userOfChatRooms == null) {
            userOfChatRooms = new Vector<UserOfChatRoom>();
        }
        return userOfChatRooms;
    }

    private Vector<RecentContact> recentContacts = new Vector<>();

    public Vector<RecentContact> getRecentContacts() {
        if (recentContacts == null) {
            recentContacts = new Vector<RecentContact>();
        }
        return recentContacts;
    }

    private transient ArrayList<MsgOfChatRoom> msgOfChatRooms = new ArrayList<>();

    public ArrayList<MsgOfChatRoom> getMsgOfChatRooms() {
        msgOfChatRooms = Utils.createArrayNull(msgOfChatRooms);
        return msgOfChatRooms;
    }

    //通讯录
    private AllAddrBook allContacts;

    public AllAddrBook getAllContacts() {
        return allContacts;
    }

    public void setAllContacts(ContactType contactType, AllAddrBook allContacts) {
        // contactType is transient and allContacts is not. A deserialized user therefore keeps its
        // address book, but its contact type reads null until this setter runs again.
        this.allContacts = allContacts;
        this.contactType = contactType;
    }

    private AliveLocationPath aliveLocationPath;

    public AliveLocationPath getAliveLocationPath() {
        return aliveLocationPath;
    }

    public void setAliveLocationPath(AliveLocationPath aliveLocationPath) {
        this.aliveLocationPath = aliveLocationPath;
    }

    //临时通讯录
    private transient ArrayList<SimpleUser> tempContact = new ArrayList<SimpleUser>();

    public ArrayList<SimpleUser> getTempContact() {
        tempContact = Utils.createArrayNull(tempContact);
        return tempContact;
    }

    public ContactType getContactType() {
        return contactType;
    }

    private transient ContactType contactType = ContactType.error;


    /**
     * 打开选择服务界面
     */
    public void doSomethingWithOutThisServiceModule(Context context) {
        // Opens Bill_Item titled "选择服务" (choose service). getIsNeedPay calls this for users whose
        // module has expired or was never opened.
        Intent intent = new Intent(context, Bill_Item.class);
        intent.putExtra("title", "选择服务");
        context.startActivity(intent);
    }

    private boolean getIsNeedPayIgnoreRoster(BaseActivity context, ArrayList<Integer> schoolIDs, int where2In, int serviceModuleID) {
        // rosterID -1 makes getOpenModuleType consider the matching modules of every roster and
        // keep the one that expires latest.
        return getIsNeedPay(context, schoolIDs, where2In, serviceModuleID, -1);
    }

    private boolean getIsNeedPay(BaseActivity context, ArrayList<Integer> schoolIDs, int where2In, int serviceModuleID, int rosterID) {
        // Turns the module outcome into the boolean that the permission checks return. OK,
        // TEACHER, THIS_INTO_FREE and JUDGE_SCHOOL_NULL give true without any message. Every other
        // outcome posts a message to the context's handler or opens the service screen, then gives
        // false. The context must therefore be non-null whenever a denying outcome is possible.
        // Example: EXPIRE starts Bill_Item and returns false.
        OpenServiceModuleType openServiceModuleType = getOpenModuleType(schoolIDs, where2In, serviceModuleID, rosterID);
        ELog.i("judgeClassPermission", "oPenModuleType=" + openServiceModuleType + ",schoolIDs=" + schoolIDs + ",s" + getSchools()
                + ",where2In=" + where2In + ",serviceModuleID=" + serviceModuleID + ",rosterID=" + rosterID);
        boolean isNeedPay = true;
        switch (openServiceModuleType) {
            case JUDGE_SCHOOL_NULL:
                isNeedPay = true;
                break;
            case NOT_BELONG_SCHOOL:
                EMessage.obtain(context.parentHandler, 11);
                isNeedPay = false;
                break;
            case SCHOOL_NOT_OPEN:
                EMessage.obtain(context.parentHandler, 2, 10, context.getResources().getString(R.string.school_had_not_open_service));
                isNeedPay = false;
                break;
            case EXPIRE:
            case USER_NOT_OPEN:
                doSomethingWithOutThisServiceModule(context);
                isNeedPay = false;
                break;
            case TIME_ERROR:
                EMessage.obtain(context.parentHandler, 2, 10, "服务时间解析错误,请联系学校");
                isNeedPay = false;
                break;
            case THIS_INTO_FREE:
                isNeedPay = true;
                break;
            case NO_CUR_SCHOOL:
                EMessage.obtain(context.parentHandler, 2, 10, "没有找到此学校");
                isNeedPay = false;
                break;
            case TEACHER:
                //老师和管理员都不需要付费
                isNeedPay = true;
                break;
            case OK:
                isNeedPay = true;
                break;
            default:
                EMessage.obtain(context.parentHandler, 2, 10, "未知错误,请联系学校");
                isNeedPay = false;
                break;
        }
        return isNeedPay;
    }

    public OpenServiceModuleType getOpenModuleTypeIgnoreRoster(ArrayList<Integer> schoolIDs, int where2In, int serviceModuleID) {
        return getOpenModuleType(schoolIDs, where2In, serviceModuleID, -1);
    }

    /**
     * Check order, first match wins: a given entry point that is not fee-bearing, or a module that
     * is not fee-bearing, gives THIS_INTO_FREE. Then no schools; then, with no entry point, an
     * empty school list; then a school not found; then module not opened by the school; then
     * module not opened by the user. Last comes the time check. Example: where2In 3, when 3 is not
     * in FeeNeedPayWhere, gives THIS_INTO_FREE regardless of school. With where2In -1 the free
     * shortcut never applies.
     */
    public OpenServiceModuleType getOpenModuleType(ArrayList<Integer> schoolIDs, int where2In, int serviceModuleID, int rosterID) {
        ELog.i("getOpenModuleType", "schoolIDs=" + schoolIDs + ",Where2in=" + where2In + ",serviceModuleID=" + serviceModuleID);
        if (where2In != -1//指定了进入的位置
                && (!Const_StringArray.FeeNeedPayWhere.contains(where2In)//不是需要付费的地方进入的
                || !Const_StringArray.FeeNeedPay.contains(serviceModuleID))) {//不是需要付费的服务模块
            return OpenServiceModuleType.THIS_INTO_FREE;
        }
        if (isNotBelongSchools()) {
            return OpenServiceModuleType.NOT_BELONG_SCHOOL;
        }
        if (where2In == -1 && (schoolIDs == null || schoolIDs.size() == 0)) {//未指定进入位置时学校不能为空
            return OpenServiceModuleType.JUDGE_SCHOOL_NULL;
        }

        // 3找到对应的学校
        UserSchool find = getProductUserSchool(schoolIDs);
        // getProductUserSchool returns the first of the user's own schools, in the user's order,
        // whose ID appears anywhere in schoolIDs. It returns null when none matches.
        if (find == null) {
            return OpenServiceModuleType.NO_CUR_SCHOOL;
        }

        // 4判断当前学校是否开通这个业务
        ServiceModule schoolServiceModules = getAssignSchoolServiceModules(find, serviceModuleID);
        if (schoolServiceModules == null) {
            return OpenServiceModuleType.SCHOOL_NOT_OPEN;
        }

        // 5判断当前用户是否开通这个业务
        ServiceModule userServiceModule = getAssignUserServiceModule(schoolServiceModules, find.getRosters(), rosterID);
        if (userServiceModule == null) {
            return OpenServiceModuleType.USER_NOT_OPEN;
        }


        // 6判断时间是否合法
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = new Date();
            // Uses the trial time whenever it is non-null, so a non-null but empty trial time
            // gives USER_NOT_OPEN without falling back to the regular expiry. Example: "2030-05-01
            // 08:00:00" is after now and gives OK. A past time gives EXPIRE. Text that cannot be
            // parsed throws and gives TIME_ERROR.
            String date1 = userServiceModule.getTryExpirationTime() != null ? userServiceModule.getTryExpirationTime() : userServiceModule.getExpirationTime(true);
            if (TextUtils.isEmpty(date1)) {
                return OpenServiceModuleType.USER_NOT_OPEN;
            }
            Date test = simpleDateFormat.parse(date1);
            if (test.after(date)) {
                return OpenServiceModuleType.OK;
            }
            return OpenServiceModuleType.EXPIRE;
        } catch (Exception e) {
            e.printStackTrace();
            return OpenServiceModuleType.TIME_ERROR;
        }
    }

    private UserSchool getProductUserSchool(ArrayList<Integer> schoolIDs) {
        for (UserSchool userSchool : getSchools()) {
            for (Integer integer : schoolIDs) {
                if (userSchool.getSchoolID() == integer) {
                    return userSchool;
                }
            }
        }
        return null;
    }

    private ServiceModule getAssignSchoolServiceModules(UserSchool userSchool, int serviceModuleID) {
        // Matches by module ID in the school's own list. A null or empty list, or no match, yields
        // null, which the caller reports as SCHOOL_NOT_OPEN.
        ArrayList<ServiceModule> schoolServiceModules = userSchool.getServiceModules();
        if (schoolServiceModules == null || schoolServiceModules.size() == 0) {
            return null;
        }
        for (ServiceModule schoolServiceModule : schoolServiceModules) {
            if (schoolServiceModule.getServiceModuleID() == serviceModuleID) {
                return schoolServiceModule;
            }
        }
        return null;
    }

    //判断当前homeSchool的当前角色是否开通这个业务
    private ServiceModule getAssignUserServiceModule(ServiceModule schoolServiceModule
            , ArrayList<RosterPerson> rosters, int rosterID) {
        // With a roster ID, only that roster is searched, and its first module with the school
        // module's ID is returned, or null. With -1, matching modules from every roster are
        // collected and the latest-expiring one is returned. If nothing matches, the result is
        // null and the caller reports USER_NOT_OPEN.
        ELog.i("getOpenModuleType", "getAssignUserServiceModule rosterID=" + rosterID);
        ArrayList<ServiceModule> userSchoolAims = new ArrayList<>();
        for (RosterPerson roster : rosters) {
            if (rosterID != -1//指定了rosterID时
                    && rosterID != roster.getRosterID()) {//只检查当前的rosterID的服务
                continue;
            }
            ArrayList<ServiceModule> userServiceModules = roster.getServiceModules();
            if (userServiceModules.size() == 0) {//当前角色没有任何服务模块
                continue;
            }
            for (ServiceModule userServiceModule : userServiceModules) {
                if (userServiceModule.getServiceModuleID() == schoolServiceModule.getServiceModuleID()) {
                    if (rosterID != -1) {
                        return userServiceModule;
                    }
                    userSchoolAims.add(userServiceModule);
                }
            }
        }
        if (rosterID != -1 || userSchoolAims.size() == 0) {
            return null;
        }

        // Compares the time strings as text. Zero-padded, fixed-width yyyy-MM-dd HH:mm:ss values
        // sort in time order this way, and the negation puts the latest first. Unlike
        // getOpenModuleType, this prefers the trial time only when it is non-empty. Example:
        // "2026-01-01 00:00:00" sorts before "2025-09-01 00:00:00".
        Collections.sort(userSchoolAims, (o1, o2) -> {
            String n1 = (!TextUtils.isEmpty(o1.getTryExpirationTime())
                    ? o1.getTryExpirationTime() : o1.getExpirationTime(true));
            String n2 = (!TextUtils.isEmpty(o2.getTryExpirationTime())
                    ? o2.getTryExpirationTime() : o2.getExpirationTime(true));
            //到期时间晚的排在前面
            return -n1.compareTo(n2);
        });
        return userSchoolAims.get(0);
    }

    public boolean isManager(int userGroupID) {
        // Rebuilds the admin-only school copies on every call, then searches them for the group
        // ID. The result is true if the user holds role 2 or 3 in that group in any school. The
        // inner break leaves only that school's loop, but the flag stays true.
        ArrayList<UserSchool> allUserSchools = getAdminUserGroupAllUserSchoolByConstrction();
        if (allUserSchools == null || allUserSchools.size() == 0) {
            return false;
        }
        boolean isManager = false;
        for (int i = 0; i < allUserSchools.size(); i++) {
            UserSchool userSchool = allUserSchools.get(i);
            ArrayList<UserGroup> everyUserGroup = userSchool.getUserGroups();
            if (everyUserGroup == null) {
                continue;
            }
            for (int j = 0; j < everyUserGroup.size(); j++) {
                if (everyUserGroup.get(j).getUserGroupID() == userGroupID) {
                    isManager = true;
                    break;
                }
            }
        }
        return isManager;
    }

    public boolean isCanSendPostByCommonUser() {
        // Shares permission ID "1" with isCanSendPost but reads only the bean's commonUser flag.
        // Role, fees and school membership are all ignored.
        return isCanDoSomethingByCommonUser("1");
    }

    public boolean isCanSendLiveByCommonUser() {
        return isCanDoSomethingByCommonUser("2");
    }

    private boolean isCanDoSomethingByCommonUser(String permissionID) {
        // A missing map or an unknown ID gives false. No log line is written, unlike the judge
        // methods.
        if (permissionClass == null) {
            return false;
        }
        if (permissionClass.containsKey(permissionID)) {
            return permissionClass.get(permissionID).isCommonUser();
        } else {
            return false;
        }
    }

    public boolean isCanSendPost(BaseActivity context) {
        // Each wrapper pairs a permission ID with the service module checked for fees: "1" with 5,
        // "2" with 6, "3" with 7 and "8" with 12. All four go through judgeAllClassPermission.
        return judgeAllClassPermission(context, "1", 5);
    }

    public boolean isCanSendLive(BaseActivity context) {
        return judgeAllClassPermission(context, "2", 6);
    }

    public boolean isCanTransmitProduct(BaseActivity context) {
        return judgeAllClassPermission(context, "3", 7);
    }

    public boolean isCanDelSelfComments(BaseActivity context, ArrayList<Integer> userGroupIDs) {
        // A null group list only posts a diagnostic message to the context's handler. The check
        // still runs and then uses the current school's combined class identity. The same pattern
        // repeats in the next four methods, with pairs "5"/9, "6"/10, "9"/13 and "7"/11.
        if (userGroupIDs == null) {
            EMessage.obtain(context.parentHandler, 2, "userGroupID = null" + context.toString());
        }
        return judgeClassPermission(context, userGroupIDs, "4", 8);

    }

    public boolean isCanDelSelfProductComment(BaseActivity context, ArrayList<Integer> userGroupIDs) {
        if (userGroupIDs == null) {
            EMessage.obtain(context.parentHandler, 2, "userGroupID = null" + context.toString());
        }
        return judgeClassPermission(context, userGroupIDs, "5", 9);

    }

    public boolean isCanDelSelfProduct(BaseActivity context, ArrayList<Integer> userGroupIDs) {
        if (userGroupIDs == null) {
            EMessage.obtain(context.parentHandler, 2, "userGroupID = null" + context.toString());
        }
        return judgeClassPermission(context, userGroupIDs, "6", 10);
    }

    public boolean isCanEditSelfProduct(BaseActivity context, ArrayList<Integer> userGroupIDs) {
        if (userGroupIDs == null) {
            EMessage.obtain(context.parentHandler, 2, "userGroupID = null" + context.toString());
        }
        return judgeClassPermission(context, userGroupIDs, "9", 13);
    }

    public boolean isCanRemoveClassProduct(BaseActivity context, ArrayList<Integer> userGroupIDs) {
        if (userGroupIDs == null) {
            EMessage.obtain(context.parentHandler, 2, "userGroupID = null" + context.toString());
        }
        return judgeClassPermission(context, userGroupIDs, "7", 11);
    }

    public boolean isCanAuditClassProduct(BaseActivity context) {
        return judgeAllClassPermission(context, "8", 12);
    }

    //是否可以查看班级相机
    public boolean isCanSeeClassCamera(BaseActivity context) {
        // Checks the current school's ID with no entry point, permission "2" and module 3, the
        // same pair that isOpenClassCamera checks in open-service mode. With no schools,
        // getCurUserSchool returns null before any check runs.
        ArrayList<Integer> schoolIDs = new ArrayList<>(Collections.singletonList(getCurUserSchool().getUserSchool().getSchoolID()));
        return judgeSchoolPermission(context, schoolIDs, -1, "2", 3);
    }

    //查看在线直播
    public boolean isCanSeeLive(BaseActivity context, ArrayList<Integer> schoolIDs, int where2In) {
        // Permission "4" with module 2, using the caller's entry point. An entry point that is not
        // fee-bearing yields THIS_INTO_FREE, and the fee answer is then true.
        return judgeSchoolPermission(context, schoolIDs, where2In, "4", 2);
    }

    //查看成绩判断
    public boolean isCanCheckGrade(BaseActivity context, int rosterID) {
        // Permission "5" with module 4 for a specific roster. A payer who is not an app manager
        // goes to isNeedPayCheckGrade instead of the module lookup.
        ArrayList<Integer> schoolIDs = new ArrayList<>(Collections.singletonList(getCurUserSchool().getUserSchool().getSchoolID()));
        return judgeSchoolPermission(context, false, schoolIDs, -1, "5", 4, rosterID);
    }

    public boolean isCanSeeAttens(BaseActivity context, ArrayList<Integer> schoolIDs, int rosterID) {
        // Permission "3" with service module 1, the module isHaveAtten looks for. The given roster
        // decides whether a fee applies.
        return judgeSchoolPermissionAttenVideo(context, schoolIDs, -1, "3", 1, rosterID);
    }

    public boolean isCanDelAndForbidden() {
        // Platform permission "1", judged only by the app-manager flag against the common-user
        // flag.
        return judgePlatFormPermission("1");
    }

    public boolean isOpenClassCamera() {
        // Both conditions must hold: the camera menu is allowed and videos exist, and the school
        // has opened module 3 for permission "2".
        return judgeCurSchoolOpenCamera() && judgeCurSchoolOpenBusiness("2", 3);
    }

    private transient boolean isForbiddenComment;

    public void setForbiddenComment(boolean forbiddenComment) {
        isForbiddenComment = forbiddenComment;
    }

    public boolean isForbiddenComment() {
        return isForbiddenComment;
    }

    private boolean isManagerInClass(int roleTag) {
        // Group role IDs 2 and 3 count as manager. Roster types use a separate numbering, checked
        // by isTeacherOrManager.
        return roleTag == 2 || roleTag == 3;
    }

    private boolean isNeedPayCheckGrade(BaseActivity context, ArrayList<Integer> schoolIDs, int rosterID) {
        // Returns true for every input. A payer reaching the fee branch for permission "5" is
        // therefore granted without a service-module lookup.
        return true;
    }

    public boolean isTeacherOrManager(int roleTag) {
        // Roster types 1 and 3 count as teacher-side. Type 2 is the parent type used by
        // getUserIdentificationInCurSchool.
        return roleTag == 3 || roleTag == 1;
    }

    /**
     * 设置要进入的聊天室
     *
     * @param userData     聊天室附加数据,-1为无
     * @param CSID         聊天室ID(私聊时为对方的用户ID)
     * @param chatRoomType 聊天室类型 CHAT_PUBLIC,CHAT_PRIVATE,CHAT_PUBLIC_ALIVE
     */
    public void setChatRoomData(int userData, int CSID, int chatRoomType) {
        this.userData = userData;
        this.CSID = CSID;
        this.ChatRoomType = chatRoomType;
    }

    //插件是否已检查过版本
    private transient HadCheckPluginVersion hadCheckPluginVersion;

    public HadCheckPluginVersion getHadCheckPluginVersion() {
        // Transient, so it is recreated here after deserialization or on first use.
        if (hadCheckPluginVersion == null) {
            hadCheckPluginVersion = new HadCheckPluginVersion();
        }
        return hadCheckPluginVersion;
    }

    /**
     * 切换当前学校,学校的最新信息之后再设置
     */
    public void setCurUserSchoolByID(int schoolID) {
        // Supplies a newly constructed MainActivity5DomainFromWeb, so the new current school
        // starts with a web domain object that has not been fetched.
        setCurUserSchoolByID(schoolID, new MainActivity5DomainFromWeb());
    }

}

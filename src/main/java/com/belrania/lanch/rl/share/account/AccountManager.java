/*
 * Keeps the logged-in session as a process-wide singleton: an Account persisted through
 * AccountPreferences, plus the user and role currently selected inside it. Login stores the
 * account with setCurrentAccount, then changeRole or changeToDefaultRole picks the user and role
 * that most getters read. Those getters return empty values when nothing is selected. Host,
 * project and flavour queries go either to the account or to RlApplication, and the flavour checks
 * combine the application type with the account's adcode prefix. River lists are cached in memory
 * and in preferences under the current gps id, then filtered per role or per an explicit filter.
 */
package com.belrania.lanch.rl.share.account;

import android.content.Context;
import android.text.TextUtils;

import com.belrania.develop.design.helper.Helper;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.mode.Account;
import com.belrania.lanch.rl.share.account.mode.AccountRole;
import com.belrania.lanch.rl.share.account.mode.AccountUnit;
import com.belrania.lanch.rl.share.account.mode.AccountUser;
import com.belrania.lanch.rl.share.account.mode.FunctionModule;
import com.belrania.lanch.rl.share.account.mode.IllegalProblem;
import com.belrania.lanch.rl.share.account.mode.RiverInformation;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.account.mode.ServerUser;
import com.belrania.lanch.rl.share.app.AppHelper;
import com.belrania.lanch.rl.share.app.RlApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前账号的管理类
 */
public class AccountManager {
    /**
     * Compared with the current role's project type in isWsz().
     */
    private final static String PROJECT_WSZ = "PROJECT_532600000000000";
    /**
     * Stays null until init(Context) runs, so getInstance() returns null before then.
     */
    private static AccountManager instance;
    private Account currentAccount;
    private AccountUser currentUser;
    /**
     * currentUser and currentRole are derived from currentAccount and are null until a role is
     * selected. isLogin() requires all three to be set.
     */
    private AccountRole currentRole;
    /**
     * In-memory copy of the river lists, loaded lazily from preferences under the current gps id
     * and cleared on logout.
     */
    private RiverInformation riverInformation = null;

    private AccountManager(Context context) {
        // Preferences must be initialised before the saved account is read. initCurrentRole must
        // run after that assignment, because getGpsId and getRoleId read from currentAccount.
        AccountPreferences.init(context);
        currentAccount = AccountPreferences.getCurrentAccount();
        initCurrentRole(getGpsId(), getRoleId());
    }

    /**
     * Later calls keep the first instance and ignore the new context; the check is not
     * synchronized.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new AccountManager(context);
        }
    }

    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * 获取项目id
     */
    public final String getProjectId() {
        return RlApplication.getInstance().getProjectId();
    }

    /**
     * 获取项目名称
     */
    public final String getProjectName() {
        return currentAccount != null ? currentAccount.getProjectName() : "";
    }

    /**
     * 获取当前项目标识
     */
    public final String getAppFlag() {
        return RlApplication.getInstance().getAppFlag();
    }

    /**
     * 获得当前登录账号的adcode
     */
    public final String getAdCode() {
        return currentAccount != null ? currentAccount.getAdCode() : "";
    }


    /**
     * 根据应用类型获得默认的adcode
     */
    public String getAdCodeByApplicationType() {
        // The checks run in order and the first true one wins, so the adcode-based checks can
        // override the default even in the base application type. For example, an account whose
        // adcode starts with 5331 gets 533100000000000 unless isDonHu, isSanMing or
        // isXiShuangBanNa matched first.
        String adCode = "530000000000000";
        if (isDonHu()) {
            adCode = "420100000000000";
        } else if (isSanMing()) {
            adCode = "350400000000000";
        } else if (isXiShuangBanNa()) {
            adCode = "532800000000000";
        } else if (isDeHong()) {
            adCode = "533100000000000";
        } else if (isPuEr()) {
            adCode = "530800000000000";
        } else if (isQuJing()) {
            adCode = "530300000000000";
        }
        return adCode;
    }

    /**
     * 获取当前角色的Id
     */
    public final String getRoleId() {
        return currentAccount != null ? currentAccount.getRoleId() : "";
    }

    public String getRoleCode() {
        // Returns null rather than an empty string when no role is selected; the isRoleXxx checks
        // call equals on the constant, so null simply yields false.
        return currentRole != null ? currentRole.getRoleCode() : null;
    }

    /**
     * 获取当前用户的Id
     */
    public final String getGpsId() {
        return currentAccount != null ? currentAccount.getGpsId() : "";
    }

    /**
     * 获取当前用户的姓名
     */
    public final String getGpsName() {
        return currentUser != null ? currentUser.getName() : "";
    }

    public AccountUser getCurrentUser() {
        return currentUser;
    }

    public AccountRole getCurrentRole() {
        return currentRole;
    }

    /**
     * 获得当前角色的功能模块
     */
    public List<FunctionModule> getFunctionModules() {
        if (currentRole == null) {
            return new ArrayList<>();
        }
        return currentRole.getWorkFunctions();
    }

    /**
     * 获得Project Type
     */
    public String getProjectType() {
        if (currentRole == null) {
            return "";
        }
        return currentRole.getProjectType();
    }

    /**
     * 获得当前角色的问题种类
     */
    public List<IllegalProblem> getProblems() {
        if (currentRole == null) {
            return new ArrayList<>();
        }
        return currentRole.getProblems();
    }

    /**
     * 获得当前角色的管理单位
     */
    public List<AccountUnit> getUnits() {
        if (currentRole == null) {
            return new ArrayList<>();
        }
        return currentRole.getUnits();
    }

    /**
     * 获得当前角色的管理单位的编码
     */
    public String getUnitsId() {
        // Joins the unit codes with commas in list order; for units with codes A and B the result
        // is "A,B", and it is empty when the role has no units.
        String units = "";
        List<AccountUnit> accountUnits = getUnits();
        if (accountUnits != null && accountUnits.size() > 0) {
            for (AccountUnit unit : accountUnits) {
                if (Helper.isEmpty(units)) {
                    units = unit.getCode();
                } else {
                    units = units + "," + unit.getCode();
                }
            }
        }
        return units;
    }

    /**
     * 获取Api服务主机
     */
    public final String getApiHost() {
        return RlApplication.getInstance().getApiHost();
    }

    /**
     * 获得系统参数服务器地址
     */
    public final String getSysConfigHost() {
        return RlApplication.getInstance().getSysConfigHost();
    }

    /**
     * Static, unlike the other host getters, so it can be called without an instance; it reads
     * only RlApplication.
     */
    public static String getHzzUIHost() {
        return RlApplication.getInstance().getHzzUIHost();
    }

    /**
     * 获取Cms服务主机
     */
    public final String getCmsHost() {
        return RlApplication.getInstance().getCmsHost();
    }

    /**
     * 获取HzzCms服务主机
     */
    public final String getHzzCmsHost() {
        return RlApplication.getInstance().getHzzCmsHost();
    }

    /**
     * 获取安装服务主机
     */
    public String getInstallHost() {
        return currentAccount != null ? currentAccount.getInstallHost() : "";
    }

    /**
     * 获取Power服务主机
     */
    public String getPowerHost() {
        return currentAccount != null ? currentAccount.getPowerHost() : "";
    }

    /**
     * 获取业务服务器主机
     */
    public String getBusinessHost() {
        // When no account is loaded, this and getFileHost fall back to the application-level host,
        // while the other account hosts return an empty string.
        return currentAccount != null ? currentAccount.getBusinessHost() : RlApplication.getInstance().getBusinessHost();
    }

    /**
     * 获取业务UI服务主机
     */
    public String getBusinessUiHost() {
        return RlApplication.getInstance().getBusinessUiHost();
    }

    /**
     * 获取气象服务器主机
     */
    public String getWeatherHost() {
        return currentAccount != null ? currentAccount.getWeatherHost() : "";
    }

    /**
     * 获取备用服务主机
     */
    public String getBackUpHost() {
        return currentAccount != null ? currentAccount.getBackUpHost() : "";
    }

    /**
     * 获取文件服务器主机
     */
    public String getFileHost() {
        return currentAccount != null ? currentAccount.getFileHost() : RlApplication.getInstance().getFileHost();
    }

    /**
     * 获取消息推送ID
     */
    public String getMessageAppId() {
        return currentAccount != null ? currentAccount.getMessageAppId() : "";
    }

    /**
     * @return 获取消息账号
     */
    public String getMessageAccount() {
        return currentAccount != null ? currentAccount.getMsgAccount() : "";
    }

    /**
     * @return 获取待办账号
     */
    public String getWaitAccount() {
        return currentAccount != null ? currentAccount.getWaitAccount() : "";
    }

    /**
     * @return 获取系统通知账号
     */
    public String getSystemAccount() {
        return currentAccount != null ? currentAccount.getNoticeAccount() : "";
    }

    /**
     * @return 获取接收账号
     */
    public String getReceivingAccount() {
        return currentAccount != null ? currentAccount.getReceivingAccount() : "";
    }

    /**
     * 获取消息推送密钥
     */
    public String getMessageSecret() {
        return currentAccount != null ? currentAccount.getMessageSecret() : "";
    }

    /**
     * 获取当前账号下的用户列表(这个是用来实现多角色切换功能)
     */
    public final List<AccountUser> getAccountUsers() {
        // Never returns null; a missing account or user list becomes a new empty list.
        List<AccountUser> accountUsers = currentAccount != null ? currentAccount.getContents() : null;
        if (accountUsers == null) {
            return new ArrayList<>();
        }
        return accountUsers;
    }

    /**
     * 获取当前账号是否登录
     */
    public boolean isLogin() {
        if (currentAccount == null) {
            // Only reloads the account from preferences; user and role are not rebuilt here, so a
            // freshly reloaded account still reports not logged in until a role is selected.
            currentAccount = AccountPreferences.getCurrentAccount();
        }
        return currentAccount != null && currentRole != null && currentUser != null;
    }

    /**
     * 退出当前账号
     */
    public boolean logout() {
        // Clears the persisted account, every cached field and the token; it returns true in every
        // case.
        AccountPreferences.deleteAccount();
        currentRole = null;
        currentUser = null;
        currentAccount = null;
        riverInformation = null;
        AppHelper.setToken(null);
        return true;
    }

    /**
     * 设置当前账户
     */
    public void setCurrentAccount(String name, String password, int accountType, ServerUser serverUser) {
        // Builds the account from the server response, installs its token and persists it. User
        // and role are left unchanged, so a role switch must follow before isLogin() becomes true.
        this.currentAccount = new Account(serverUser, name, accountType, password);
        AppHelper.setToken(currentAccount.getToken());
        AccountPreferences.setCurrentAccount(currentAccount);
    }

    /**
     * 更新当前账户
     */
    public void updateAccount(ServerUser serverUser) {
        if (currentAccount != null) {
            // Keeps the stored credentials and account type but takes everything else from the new
            // server data. The old gps and role ids are captured before replacement so changeRole
            // can reselect the same user and role inside the refreshed account.
            Account account = new Account(serverUser, currentAccount.getAccount(), currentAccount.getAccountType(), currentAccount.getPassword());
            String currentGpsId = currentAccount.getGpsId();
            String currentRoleId = currentAccount.getRoleId();
            this.currentAccount = account;
            AccountPreferences.setCurrentAccount(account);
            changeRole(currentGpsId, currentRoleId);
        }
    }

    /**
     * 修改当前账户的Role,也就是说在有多角色的情况下切换角色,
     */
    public void changeRole(String gpsId, String roleId) {
        if (currentAccount == null) {
            currentAccount = AccountPreferences.getCurrentAccount();
        }
        if (currentAccount != null) {
            // The role is chosen by the account; the user is looked up only when a role was found,
            // so a failed switch leaves the previous user in place.
            currentRole = currentAccount.changeRole(gpsId, roleId);
        }
        if (currentRole != null) {
            currentUser = currentAccount.currentUser(gpsId);
        }
        // The splash image follows the selected role's logo and is cleared when the role has none,
        // so a logo from an earlier role does not linger.
        if (currentRole != null && currentRole.getAccountLogo() != null) {
            AppHelper.setSplash(currentRole.getAccountLogo());
        } else {
            AppHelper.setSplash(null);
        }
        // The account is saved again after the switch, even when no role was found.
        AccountPreferences.setCurrentAccount(currentAccount);
    }

    public void changeToDefaultRole() {
        if (currentAccount == null) {
            currentAccount = AccountPreferences.getCurrentAccount();
        }
        if (currentAccount != null) {
            currentRole = currentAccount.changeToDefaultRole();
        }
        if (currentRole != null) {
            // The user is looked up by the account's gps id as read after the default role was
            // applied, rather than by a caller-supplied id.
            currentUser = currentAccount.currentUser(getGpsId());
        }
        if (currentRole != null && currentRole.getAccountLogo() != null) {
            AppHelper.setSplash(currentRole.getAccountLogo());
        } else {
            AppHelper.setSplash(null);
        }
        AccountPreferences.setCurrentAccount(currentAccount);
    }

    /**
     * 初始化当前的角色权限
     */
    public void initCurrentRole(String gpsId, String roleId) {
        // Unlike changeRole, this goes through the user to find the role and neither updates the
        // splash nor persists anything; the constructor uses it to restore the saved selection.
        if (currentAccount != null) {
            currentUser = currentAccount.currentUser(gpsId);
            if (currentUser != null) {
                currentRole = currentUser.changeRole(roleId);
            }
        }
    }

    /**
     * 有效角色个数
     */
    public int validRoleTotal() {
        int validRole = 0;
        if (currentAccount != null) {
            validRole = currentAccount.validRoleTotal();
        }
        return validRole;
    }

    /**
     * 设置当前(账户--用户) 所管辖的河流湖泊
     */
    public void setRiverInformation(RiverInformation riverInformation) {
        // Ignored when no user is selected, because the lists are stored under the gps id; this
        // keeps each user's rivers separate in preferences.
        if (!Helper.isEmpty(getGpsId())) {
            AccountPreferences.setRiverLake(riverInformation, getGpsId());
            this.riverInformation = riverInformation;
        }
    }

    public RiverInformation getRiverInformation() {
        return riverInformation;
    }

    /**
     * 获取河湖列表
     *
     * @param filterRiver 为空或"0"时按当前角色决定，"1"：我的河湖和全部河湖，"2"：全部河湖，"3"：我的河湖
     */
    public List<RiverLake> getRivers(String filterRiver) {
        // showType maps the filter to 0 (my rivers), 1 (all rivers) or any other value (my rivers
        // followed by all rivers). For example, filter "1" gives 2, which falls to the default
        // branch.
        int showType = showType(filterRiver);
        if (riverInformation == null) {
            if (!Helper.isEmpty(getGpsId())) {
                riverInformation = AccountPreferences.getRiverLake(getGpsId());
            }
        }
        List<RiverLake> riverLakes = new ArrayList<>();
        // Returns an empty list when nothing is cached in memory and nothing is stored for the
        // current gps id.
        if (riverInformation == null) {
            return riverLakes;
        }
        switch (showType) {
            case 0:
                //获取我的河湖
                if (riverInformation.getMyRivers() != null && riverInformation.getMyRivers().size() > 0) {
                    riverLakes.addAll(riverInformation.getMyRivers());
                }
                break;
            case 1:
                //获取全部河湖
                if (riverInformation.getAllRivers() != null && riverInformation.getAllRivers().size() > 0) {
                    // In tree mode only one level is flattened: the top-level entries themselves
                    // are never added, and entries without children contribute nothing. Each child
                    // is given its top-level entry as parent before it is added.
                    boolean riverLakeTree = riverInformation.getRiverLakeTree() == 1;
                    if (riverLakeTree) {
                        for (RiverLake riverLake : riverInformation.getAllRivers()) {
                            if (riverLake.getChildren() != null) {
                                for (RiverLake river : riverLake.getChildren()) {
                                    river.setParentRiver(riverLake);
                                    riverLakes.add(river);
                                }
                            }
                        }
                    } else {
                        riverLakes.addAll(riverInformation.getAllRivers());
                    }
                }
                break;
            default:
                // The combined list is not de-duplicated, so a river present in both lists appears
                // twice.
                if (riverInformation.getMyRivers() != null && riverInformation.getMyRivers().size() > 0) {
                    riverLakes.addAll(riverInformation.getMyRivers());
                }
                if (riverInformation.getAllRivers() != null && riverInformation.getAllRivers().size() > 0) {
                    boolean riverLakeTree = riverInformation.getRiverLakeTree() == 1;
                    if (riverLakeTree) {
                        for (RiverLake riverLake : riverInformation.getAllRivers()) {
                            if (riverLake.getChildren() != null) {
                                for (RiverLake river : riverLake.getChildren()) {
                                    river.setParentRiver(riverLake);
                                    riverLakes.add(river);
                                }
                            }
                        }
                    } else {
                        riverLakes.addAll(riverInformation.getAllRivers());
                    }
                }
                break;
        }
        return riverLakes;
    }

    private int showType(String filterRiver) {
        // An empty filter or "0" lets the role decide. HZB, ZHZ, FZHZ, ZDC and FZDC see all
        // rivers; every other role, or none, sees only its own rivers.
        if (Helper.isEmpty(filterRiver) || filterRiver.contentEquals("0")) {
            String roleCode = Share.getAccountManager().getRoleCode();
            if (roleCode != null && (roleCode.contentEquals(AccountConstants.HZB)
                    || roleCode.contentEquals(AccountConstants.ZHZ)
                    || roleCode.contentEquals(AccountConstants.FZHZ)
                    || roleCode.contentEquals(AccountConstants.ZDC)
                    || roleCode.contentEquals(AccountConstants.FZDC))) {
                return 1;
            } else {
                return 0;
            }
        }

        // Explicit filters map as "1" to 2 (both lists), "2" to 1 (all) and "3" to 0 (mine); any
        // other value falls back to 2.
        if (filterRiver.contentEquals("1")) {
            return 2;
        } else if (filterRiver.contentEquals("2")) {
            return 1;
        } else if (filterRiver.contentEquals("3")) {
            return 0;
        }else {
            return 2;
        }
    }

    public boolean isWsz() {
        // A null adcode is treated as empty so startsWith cannot throw.
        String adCode = getAdCode() == null ? "" : getAdCode();
        String projectType = getProjectType();
        // Returns false whenever the project type is empty or the application type is 3 or 4.
        // Otherwise, for example, an adcode of 532600000000000 makes it true even with a different
        // project type.
        if (!Helper.isEmpty(projectType) && !isYnsT()) {
            return projectType.contentEquals(PROJECT_WSZ) || adCode.startsWith("5326");
        }
        return false;
    }

    /**
     * 云南 水体版本
     */
    public boolean isYnsT() {
        int applicationType = RlApplication.getInstance().applicationType();
        // Application types 3 and 4 both count as this flavour; hzbCode() and isWsz() depend on
        // it.
        return applicationType == 3 || applicationType == 4;
    }

    /**
     * 东湖
     */
    public boolean isDonHu() {
        int applicationType = RlApplication.getInstance().applicationType();
        return applicationType == 5;
    }

    /**
     * 西双版纳
     */
    public boolean isXiShuangBanNa() {
        String adCode = getAdCode() == null ? "" : getAdCode();
        int applicationType = RlApplication.getInstance().applicationType();
        // True either by application type 6 or by an adcode starting with AC_XSBN, so an account
        // from that area is recognised inside other application types as well.
        return applicationType == 6 || adCode.startsWith(AccountConstants.AC_XSBN);
    }

    /**
     * 楚雄
     */
    public boolean isChuXiong() {
        int applicationType = RlApplication.getInstance().applicationType();
        return applicationType == 7;
    }

    /**
     * 三明
     */
    public boolean isSanMing() {
        int applicationType = RlApplication.getInstance().applicationType();
        return applicationType == 8 || applicationType == 9;
    }

    /**
     * 德宏
     */
    public boolean isDeHong() {
        String adCode = getAdCode() == null ? "" : getAdCode();
        int applicationType = RlApplication.getInstance().applicationType();
        // Same pattern as isXiShuangBanNa: application type 10, or an adcode starting with AC_DH.
        return applicationType == 10 || adCode.startsWith(AccountConstants.AC_DH);
    }

    /**
     * 普洱
     */
    public boolean isPuEr() {
        int applicationType = RlApplication.getInstance().applicationType();
        return applicationType == 11;
    }


    /**
     * 大理州
     */
    public boolean isDaLiZhou() {
        String adCode = getAdCode();
        // Decided by adcode prefix alone; the application type plays no part, and an empty adcode
        // gives false.
        return !TextUtils.isEmpty(adCode) && adCode.startsWith(AccountConstants.AC_DL);
    }


    /**
     * 曲靖
     */
    public boolean isQuJing(){
        String adCode = getAdCode() == null ? "" : getAdCode();
        int applicationType = RlApplication.getInstance().applicationType();
        // Application type 12, or an adcode starting with AC_QJ.
        return applicationType == 12 || adCode.startsWith(AccountConstants.AC_QJ);
    }

    /**
     * 获取河长办单位编码，云南水体版本使用HZB_YNS，其余使用HZB
     */
    public String hzbCode() {
        return isYnsT() ? AccountConstants.UNIT_HZB_YN : AccountConstants.UNIT_HZB;
    }

    /**
     * 获取当前角色管理单位的Id
     */
    public String unitIds() {
        // Same comma joining as getUnitsId, but over the unit ids instead of their codes. For ids
        // 3 and 7 it returns "3,7", and it returns an empty string when no role or no units exist.
        AccountRole accountRole = getCurrentRole();
        String units = "";
        if (accountRole != null && accountRole.getUnits() != null && accountRole.getUnits().size() > 0) {
            for (AccountUnit unit : accountRole.getUnits()) {
                if (Helper.isEmpty(units)) {
                    units = String.valueOf(unit.getId());
                } else {
                    units = units + "," + String.valueOf(unit.getId());
                }
            }
        }
        return units;
    }

    /**
     * 是否为河长
     */
    public boolean isRoleHz() {
        // Each role check is an exact match of the current role code against one constant and is
        // false when no role is selected.
        return AccountConstants.HZ.equals(getRoleCode());
    }

    /**
     * 是否为ROLE_LLY角色
     */
    public boolean isRoleLly() {
        return AccountConstants.LLY.equals(getRoleCode());
    }

    /**
     * 是否为河长办人员
     */
    public boolean isRoleHzb() {
        return AccountConstants.HZB.equals(getRoleCode());
    }

    /**
     * 是否为ROLE_ZHZ角色
     */
    public boolean isRoleZhz() {
        return AccountConstants.ZHZ.equals(getRoleCode());
    }

    /**
     * 是否为ROLE_LDBM角色
     */
    public boolean isRoleLdbm() {
        return AccountConstants.LD_BM.equals(getRoleCode());
    }

    /**
     * 是否为巡查员
     */
    public boolean isRoleXCY() {
        return AccountConstants.XCY.equals(getRoleCode());
    }

    /**
     * 是否为ROLE_TBY角色
     */
    public boolean isTby() {
        return AccountConstants.TBY.equals(getRoleCode());
    }

    /**
     * 是否为ROLE_JHTBY角色
     */
    public boolean isJhTby() {
        return AccountConstants.JHTBY.equals(getRoleCode());
    }

    /**
     * 是否为ROLE_JHSHY角色
     */
    public boolean isJhShy() {
        return AccountConstants.JHSHY.equals(getRoleCode());
    }

    /**
     * 是否仅以游客身份访问
     */
    public boolean isRoleYK() {
        return AccountConstants.ROLE_YK.equals(getRoleCode());
    }

    /**
     * 当前用户的扩展类型是否为EXT_PKZ
     */
    public boolean isPKZ() {
        // False when no user is selected, because the null check runs before getExtType is called.
        return getCurrentUser() != null && AccountConstants.EXT_PKZ == getCurrentUser().getExtType();
    }

    /**
     * 当前用户的扩展类型是否为EXT_WRJ
     */
    public boolean isWRJ() {
        return getCurrentUser() != null && AccountConstants.EXT_WRJ == getCurrentUser().getExtType();
    }

    public final String getTempYnstCode() {
        // Fixed value, independent of the account and the application type.
        return "530000000000000";
    }

    /**
     * @return 固定返回西双版纳编码
     */
    public String getXiShAdCode() {
        return "532800000000000";
    }

    /**
     * @return 是否一体化，固定返回true
     */
    public boolean isUnified() {
        // Always true; nothing here depends on the account.
        return true;
    }
}

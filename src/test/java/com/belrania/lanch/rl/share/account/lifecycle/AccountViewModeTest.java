/*
 * Tests AccountViewMode against the backend without any screen. Each test hangs one list on both
 * the success and failure LiveData of a request key. Answers of either kind therefore land in one
 * list in arrival order, and its size tells StandIn.await when each answer has come.
 */
package com.belrania.lanch.rl.share.account.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.mode.SystemVersion;
import com.google.gson.JsonObject;
import com.lh.rm.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountViewModeTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void loginKeepsTheUserAndAWrongPasswordGetsTheServersMessage() {
        AccountViewMode viewMode = new AccountViewMode(RuntimeEnvironment.getApplication());
        List<Object> results = new ArrayList<>();
        // The same list observes both channels, so an index is the answer's order, not its kind.
        viewMode.successData(AccountRepository.LOGIN_ACCOUNT).observeForever(results::add);
        viewMode.failureData(AccountRepository.LOGIN_ACCOUNT).observeForever(results::add);

        // A wrong password must deliver the server's message on the failure channel and leave no
        // valid role.
        viewMode.loginWithAccount("zhangsan", "wrong");
        StandIn.await(() -> results.size() == 1);
        assertEquals("用户名或密码错误", results.get(0));
        assertFalse(AccountManager.getInstance().validRoleTotal() > 0);

        // The correct password yields SUCCESS_ACCOUNT and one role. changeToDefaultRole selects
        // that role, after which the name, role code and region code are read.
        viewMode.loginWithAccount("zhangsan", "Zs@123456");
        StandIn.await(() -> results.size() == 2);
        assertEquals(AccountApi.SUCCESS_ACCOUNT, results.get(1));
        AccountManager manager = AccountManager.getInstance();
        assertEquals(1, manager.validRoleTotal());
        manager.changeToDefaultRole();
        assertTrue(manager.isLogin());
        assertEquals("张三", manager.getGpsName());
        assertEquals("ROLE_HZ", manager.getRoleCode());
        assertEquals("530300000000000", manager.getAdCode());
    }

    @Test
    public void aVersionWithATwoDigitPartIsNewerThanTheApp() {
        AccountViewMode viewMode = new AccountViewMode(RuntimeEnvironment.getApplication());
        List<Object> results = new ArrayList<>();
        viewMode.successData(AccountRepository.VERSION_UPDATE).observeForever(results::add);
        viewMode.failureData(AccountRepository.VERSION_UPDATE).observeForever(results::add);
        // This is the live backend object, so each edit changes the next version response.
        JsonObject info = standIn.backend.data().getAsJsonObject("version").getAsJsonObject("versionInfo");
        // Parts must be compared as numbers. As text, "3.1.10" sorts before "3.1.3" because '1' <
        // '3', so a text comparison would report no update here.
        info.addProperty("version", "3.1.10");
        viewMode.checkUpdateVersion();
        StandIn.await(() -> results.size() == 1);
        assertTrue(results.get(0) instanceof SystemVersion);

        // With "3.1.3" the answer must be the no-update message, so the app's own version lies
        // between 3.1.3 and 3.1.10.
        info.addProperty("version", "3.1.3");
        viewMode.checkUpdateVersion();
        StandIn.await(() -> results.size() == 2);
        assertEquals("无更新", results.get(1));
    }
}

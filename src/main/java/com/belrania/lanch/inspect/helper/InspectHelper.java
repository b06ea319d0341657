package com.belrania.lanch.inspect.helper;

import android.content.Context;
import android.content.Intent;

import com.belrania.lanch.inspect.db.DaoHelper;
import com.belrania.lanch.inspect.entity.QuestionType;
import com.belrania.lanch.inspect.module.track.service.InspectService;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.mode.IllegalProblem;

import java.util.ArrayList;
import java.util.List;

/**
 * What the applications tell the patrol module: the problem types of the role, the login, the
 * logout; and who patrols.
 */
public class InspectHelper {

    /** The logged-in user's role finds issues and hands them over (巡查员). */
    public static boolean isCruiser() {
        return Share.getAccountManager().isRoleXCY();
    }

    /** Keeps the role's problem types as the types an issue may be of. */
    public static void saveType(List<IllegalProblem> problems) {
        if (problems == null) {
            return;
        }
        List<QuestionType> types = new ArrayList<>();
        for (IllegalProblem problem : problems) {
            types.add(new QuestionType(problem.getCode(), problem.getName()));
        }
        DaoHelper.getQuestionTypeDao().insertOrReplaceInTx(types);
    }

    /** Tells the listener, if any, whether a user is logged in to patrol. */
    public static void auth(OnAuthListener listener) {
        if (listener != null) {
            listener.onAuth(Share.getAccountManager().isLogin());
        }
    }

    /** Stops recording; an unfinished patrol stays in the database to be resumed. */
    public static void stopInspect(Context context) {
        context.stopService(new Intent(context, InspectService.class));
    }

    public interface OnAuthListener {
        void onAuth(boolean login);
    }
}

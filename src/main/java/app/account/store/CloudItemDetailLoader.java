package app.account.store;

import Q4.d;

import X2.j4_2;

import X4.j_2;

import com.dalvovio.feature.auth.data.AuthSession;
import com.dalvovio.feature.homework.cloud.CloudItemDetail;
import com.dalvovio.feature.homework.cloud.LearningCloudRepository;

import java.io.File;
import java.nio.charset.Charset;

import kotlin.jvm.functions.Function2;

import r6.D_2;

/**
 * Loads one cached cloud item detail for the signed-in user from a per-user JSON file on local
 * storage. Any failure produces null, never an exception.
 */
public final class CloudItemDetailLoader extends S4.i_2 implements Function2 {
    public Object scope;
    public final LearningCloudRepository repository;
    public final String itemId;

    public CloudItemDetailLoader(LearningCloudRepository repository, String itemId, d completion) {
        super(2, completion);
        this.repository = repository;
        this.itemId = itemId;
    }

    @Override
    public final d create(Object obj, d continuation) {
        CloudItemDetailLoader cloudItemDetailLoader;
        cloudItemDetailLoader = new CloudItemDetailLoader(this.repository, this.itemId, continuation);
        cloudItemDetailLoader.scope = obj;
        return cloudItemDetailLoader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CloudItemDetailLoader) create((D_2) obj, (d) obj2)).invokeSuspend(M4.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AuthSession currentSession;
        String userId;
        Object result;
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        j4_2.b(obj);
        D_2 coroutineScope = (D_2) this.scope;
        LearningCloudRepository repository = this.repository;
        currentSession = repository.sessions.currentSession();
        result = null;
        // With no session or no user id, the result is null and no file is read.
        if (currentSession != null && (userId = currentSession.getUserId()) != null) {
            String str = this.itemId;
            Object detail;
            // Catches any Throwable, so a missing file, a read error and a parse error all end the
            // same way.
            try {
                // The user id is part of the path, so each user's cached details are kept apart.
                File file = new File(repository.context.getFilesDir(), "learning_cloud/" + userId + "/details/" + str + ".json");
                Charset charset = p6.a_2.a;
                detail = (CloudItemDetail) repository.detailAdapter.b(j_2.e(file, charset));
            } catch (Throwable th) {
                detail = j4_2.a(th);
            }
            // A failed read yields null instead of the failure.
            if (!(detail instanceof M4.i_2)) {
                result = detail;
            }
        }
        return result;
    }
}

/*
 * Suspend block that loads one cloud item detail for the signed-in user from a JSON file in the
 * app's files directory. create copies the repository and item id into a fresh instance bound to
 * the given scope, invoke runs that instance once with Unit, and invokeSuspend reads the file and
 * parses it with the repository's detail adapter. The path contains no suspension point, and the
 * block returns either the parsed CloudItemDetail or null.
 */
package app.account.store;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;

import com.dalvovio.feature.auth.data.AuthSession;
import com.dalvovio.feature.homework.cloud.CloudItemDetail;
import com.dalvovio.feature.homework.cloud.LearningCloudRepository;

import java.io.File;
import java.nio.charset.Charset;

import kotlin.jvm.functions.Function2;

public final class CloudItemDetailLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final LearningCloudRepository repository;
    public final String itemId;

    public CloudItemDetailLoader(LearningCloudRepository repository, String itemId, Continuation completion) {
        super(2, completion);
        this.repository = repository;
        this.itemId = itemId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CloudItemDetailLoader cloudItemDetailLoader;
        cloudItemDetailLoader = new CloudItemDetailLoader(this.repository, this.itemId, continuation);
        cloudItemDetailLoader.scope = obj;
        return cloudItemDetailLoader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CloudItemDetailLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AuthSession currentSession;
        String userId;
        Object result;
        // Rethrows if this block was resumed with a failure instead of Unit.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        LearningCloudRepository repository = this.repository;
        currentSession = repository.sessions.currentSession();
        result = null;
        // With no current session, or a session without a user id, nothing is read and the result
        // stays null.
        if (currentSession != null && (userId = currentSession.getUserId()) != null) {
            String str = this.itemId;
            Object detail;
            try {
                // Path example: user "u1" and item "42" give
                // <filesDir>/learning_cloud/u1/details/42.json; a missing file, unreadable text or
                // bad JSON throws and is caught below.
                File file = new File(repository.context.getFilesDir(), "learning_cloud/" + userId + "/details/" + str + ".json");
                Charset charset = Charsets.UTF_8;
                // A null from fromJson also ends as a null result.
                detail = (CloudItemDetail) repository.detailAdapter.fromJson(FilesKt.readText(file, charset));
            } catch (Throwable th) {
                detail = ResultKt.createFailure(th);
            }
            // A failed read yields null instead of the failure.
            if (!(detail instanceof Result.Failure)) {
                result = detail;
            }
        }
        return result;
    }
}

/*
 * Holds shareApp's suspended state: the view model, resolved config, share URL, title, text and
 * poster content survive the suspension in these fields. On resume, invokeSuspend stores the
 * result, sets the top bit of stateBits and calls shareApp again with null and this object.
 */
package app.settings.share;

import com.dalvovio.feature.settings.share.ShareAppViewModel;

public final class ShareViewModelContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public ShareAppViewModel collector;
    public ResolvedShareConfig config;
    public String shareUrl;
    public String shareTitle;
    public String shareText;
    public PosterContent content;

    public Object suspendResult;
    public int stateBits;
    public final ShareAppViewModel this$0;


    public ShareViewModelContinuation(ShareAppViewModel shareAppViewModel, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = shareAppViewModel;
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        this.suspendResult = obj;

        this.stateBits |= Integer.MIN_VALUE;
        return this.this$0.shareApp(null, this);
    }
}

package ads.baidu.mediation;

import mediation.BaseAdAdapter;

import com.baidu.mobads.sdk.api.ExpressResponse;

/**
 * One Baidu express ad: its callback is the loader's paramsFunction, and the response's interaction
 * and dislike callbacks are relayed through it. The load counts as a success once it has rendered.
 */
public final class ExpressAdHolder extends BaseAdAdapter {
    public final FeedAdLoader loader;
    public final ExpressResponse response;

    public ExpressAdHolder(FeedAdLoader loader, ExpressResponse response) {
        super(loader.config, loader.paramsFunction);
        this.loader = loader;
        this.response = response;
        response.setInteractionListener(new ExpressInteractionAdapter(this));
        response.setAdDislikeListener(new ExpressDislikeAdapter(this));
    }
}

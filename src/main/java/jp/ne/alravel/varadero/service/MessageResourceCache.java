/*
 * Fills a PrimaryKeyCache from loadItems with the MessageResource list that findMessageResources
 * returns for a null argument, and keeps no side map.
 */
package jp.ne.alravel.varadero.service;

import java.util.List;

import jp.ne.alravel.varadero.models.MessageResource;
import jp.ne.alravel.varadero.models.extensions.MessageResourceFindKt;

import simplex.laguna.util.cache.PrimaryKeyCache;

public final class MessageResourceCache extends PrimaryKeyCache<MessageResource> {

    @Override
    protected List<MessageResource> loadItems() {
        return MessageResourceFindKt.findMessageResources(MessageResource.Companion, null);
    }

}

/*
 * Implements MemberProvider as a composite that walks a list of sub-providers for each query.
 * Every method builds a fresh emptyList, so the collect methods leave the caller's output
 * arguments untouched. Each get method returns a new, empty ArrayList. Callers therefore see the
 * same result as from a provider that contributes nothing.
 */
package members

import app.database.queries.DeepLinkDaoHolder
import app.descriptors.OwnerDescriptor
import app.dispatch.ClassDescriptor
import app.lists.AppInfoList
import app.names.NameRef

/**
 * 组合提供者
 * - 把多个 MemberProvider 的结果合并（当前子提供者列表为空）
 */
class CompositeMemberProvider : MemberProvider {
    /**
     * Appends into the caller-owned properties list in place and returns nothing.
     */
    override fun collectProperties(
        context: DeepLinkDaoHolder,
        thisDescriptor: OwnerDescriptor,
        name: NameRef,
        properties: AppInfoList
    ) {
        // Each sub-provider receives the same arguments, in list order, so their additions land in
        // properties in that order.
        for (p in emptyList<MemberProvider>()) p.collectProperties(context, thisDescriptor, name, properties)
    }

    /**
     * Functions are appended to the caller's list, not returned, so existing entries in list are
     * kept.
     */
    override fun collectFunctions(
        context: DeepLinkDaoHolder,
        thisDescriptor: OwnerDescriptor,
        name: NameRef,
        list: ArrayList<Any>
    ) {
        for (p in emptyList<MemberProvider>()) p.collectFunctions(context, thisDescriptor, name, list)
    }

    /**
     * Unlike the other collectors, this one takes no name and gathers class names for the whole
     * descriptor.
     */
    override fun collectClassNames(
        context: DeepLinkDaoHolder,
        thisDescriptor: OwnerDescriptor,
        list: ArrayList<Any>
    ) {
        for (p in emptyList<MemberProvider>()) p.collectClassNames(context, thisDescriptor, list)
    }

    /**
     * Takes a ClassDescriptor rather than an OwnerDescriptor, because nested classes are looked up
     * only inside a class.
     */
    override fun collectNestedClasses(
        context: DeepLinkDaoHolder,
        thisDescriptor: ClassDescriptor,
        name: NameRef,
        list: ArrayList<Any>
    ) {
        for (p in emptyList<MemberProvider>()) p.collectNestedClasses(context, thisDescriptor, name, list)
    }

    /**
     * Returns a new list on every call, so a caller may modify it without affecting later calls.
     */
    override fun getFunctionNames(
        context: DeepLinkDaoHolder,
        thisDescriptor: OwnerDescriptor
    ): ArrayList<Any> {
        val out = ArrayList<Any>()
        // addAll concatenates without removing duplicates, so a name reported by two sub-providers
        // would appear twice.
        for (p in emptyList<MemberProvider>()) out.addAll(p.getFunctionNames(context, thisDescriptor))
        return out
    }

    /**
     * Merges the nested class names of each sub-provider, in order, into one new list.
     */
    override fun getNestedClassNames(
        context: DeepLinkDaoHolder,
        thisDescriptor: ClassDescriptor
    ): ArrayList<Any> {
        val out = ArrayList<Any>()
        for (p in emptyList<MemberProvider>()) out.addAll(p.getNestedClassNames(context, thisDescriptor))
        return out
    }

    /**
     * Gathers class names from each sub-provider into one fresh list; with no sub-providers the
     * list is empty.
     */
    override fun getClassNames(
        context: DeepLinkDaoHolder,
        thisDescriptor: OwnerDescriptor
    ): ArrayList<Any> {
        val out = ArrayList<Any>()
        for (p in emptyList<MemberProvider>()) out.addAll(p.getClassNames(context, thisDescriptor))
        return out
    }

}

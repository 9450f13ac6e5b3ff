/*
 * Lists the saved servers. The DAO query runs on the io scheduler, and the rows reach showItems on
 * the main thread, each labelled by its title, or blank when the title is null.
 */
package com.lorrevel.zlvpn.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrevel.zlvpn.db.AppDatabase
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/** The saved servers; a tap hands the chosen one to the home screen. */
class NodeCachFrame : ListFrame() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = createView(inflater, container, "收藏节点")
        val dao = AppDatabase.getInstance(requireContext()).servercacheDao()
        // Room refuses queries on the main thread, hence the hop to io.
        Observable.fromCallable { dao.getAll() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { list -> showItems(list) { it.title ?: "" } }
        return v
    }
}

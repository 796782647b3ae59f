/*
 * Lets DiffUtil compare two Spot lists: items match by id, and a matched pair is unchanged only if
 * data-class equality holds over every constructor field, id included.
 */
package com.fendetia.germanydatingapps

import androidx.recyclerview.widget.DiffUtil

class SpotDiffCallback(private val old: List<Spot>, private val new: List<Spot>) : DiffUtil.Callback(){
    override fun getOldListSize(): Int {
        return old.size
    }

    override fun getNewListSize(): Int {
        return new.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return old[oldItemPosition].id == new[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return old[oldItemPosition] == new[newItemPosition]
    }
}

/*
 * Checks SpotDiffCallback over two lists of Spot compared index by index. areItemsTheSame looks
 * only at id, so a renamed spot with the same id is the same item. areContentsTheSame is false as
 * soon as any one of the seven fields differs.
 */
package com.fendetia.germanydatingapps

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpotDiffCallbackTest {
    private val s = Spot(1L, "Anna, ", "20 Years", 7, "Hi", true, true)

    @Test fun sameIdIsSameItem() {
        val cb = SpotDiffCallback(listOf(s, s), listOf(s.copy(name = "Eva, ", city = "30 Years"), s.copy(id = 2L)))
        assertEquals(true, cb.areItemsTheSame(0, 0))
        assertEquals(false, cb.areItemsTheSame(1, 1))
    }

    @Test fun anyFieldChangeChangesContents() {
        val new = listOf(s.copy(), s.copy(id = 2L), s.copy(name = "Eva, "), s.copy(city = "30 Years"), s.copy(imgId = 8),
            s.copy(message = "Hey"), s.copy(onlineStatus = false), s.copy(genderStatus = false))
        val cb = SpotDiffCallback(List(new.size) { s }, new)
        // Index 0 is an unchanged copy, so true; the seven others each change one field.
        assertEquals(listOf(true) + List(7) { false }, new.indices.map { cb.areContentsTheSame(it, it) })
    }
}

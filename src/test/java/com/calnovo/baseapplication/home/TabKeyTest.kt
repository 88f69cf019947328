package com.calnovo.baseapplication.home

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import se.TabKey

class TabKeyTest {

    @Test
    fun keysBuiltForOneTabAreEqualAndExploreAlsoComparesItsLatestNews() {
        assertEquals(TabKey.Shop(), TabKey.Shop())
        assertEquals(listOf(TabKey.Shop(), TabKey.Read(), TabKey.Search(), TabKey.Account).indexOf(TabKey.Search()), 2)
        assertNotEquals(TabKey.Shop(), TabKey.Read())
        assertEquals(TabKey.Explore(includeLatestNews = true), TabKey.Explore(includeLatestNews = true))
        assertNotEquals(TabKey.Explore(includeLatestNews = true), TabKey.Explore(includeLatestNews = false))
    }
}

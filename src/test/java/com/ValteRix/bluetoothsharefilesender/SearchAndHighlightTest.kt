/*
 * Checks the search bars that filter BTMain's lists, the highlighting of the opened tab, and that
 * ticks stay on the item picked rather than on a row position when a list is filtered. Typing sets
 * the text of the SearchView's own input field, as the keyboard would, and showsOnly runs the main
 * looper until the list matches, since loading and filtering finish later. Selections are read
 * back from the selection table through selected(), and ticks from each row's tick view.
 */
package com.ValteRix.bluetoothsharefilesender

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.device.Device

class SearchAndHighlightTest : MainScreen() {
    private fun tap(id: Int) = main.findViewById<View>(id).performClick()

    /** Types [text] into the search field of [searchView], as the keyboard would. */
    private fun type(searchView: Int, text: String) =
        main.findViewById<SearchView>(searchView).findViewById<TextView>(androidx.appcompat.R.id.search_src_text).setText(text)

    /**
     * Compares sorted names, so callers pass the expected list already sorted.
     */
    private fun showsOnly(listId: Int, expected: List<String>) {
        waitUntil { names(list(listId)).sorted() == expected }
        assertEquals(expected, names(list(listId)).sorted())
    }

    @Test
    fun searchFiltersFoldersThenItemsAndClosingHidesTheBar() {
        putFile("DCIM/Camera/beach.jpg"); putFile("DCIM/Camera/city.jpg"); putFile("Pictures/Screens/shot.png")
        open()
        tap(R.id.linearPics)
        showsOnly(R.id.recyclerview_images, listOf("Camera", "Screens"))
        val bar = main.findViewById<View>(R.id.rela_search_pics)
        assertEquals(View.GONE, bar.visibility)
        // The search button shows the bar of the current tab.
        tap(R.id.sreach)
        assertEquals(View.VISIBLE, bar.visibility)

        // Lower-case text must match the capitalised folder names, so the filter ignores case.
        type(R.id.search_view_pictures, "scr")
        showsOnly(R.id.recyclerview_images, listOf("Screens"))
        type(R.id.search_view_pictures, "cam")
        showsOnly(R.id.recyclerview_images, listOf("Camera"))
        // A folder opened from the filtered grid lists its own items, and the same bar then
        // filters those items.
        row(list(R.id.recyclerview_images), "Camera").performClick()
        showsOnly(R.id.recyclerview_images, listOf("beach", "city"))
        type(R.id.search_view_pictures, "cit")
        showsOnly(R.id.recyclerview_images, listOf("city"))

        // The close button first clears the query, then hides the bar.
        val close = main.findViewById<View>(androidx.appcompat.R.id.search_close_btn)
        close.performClick()
        // After the first close the query is empty and both items are back.
        showsOnly(R.id.recyclerview_images, listOf("beach", "city"))
        close.performClick()
        assertEquals(View.GONE, bar.visibility)
    }

    @Test
    fun searchFiltersTheInstalledApps() {
        open()
        tap(R.id.ins)
        waitUntil { "Notes" in names(list(R.id.recyclerview_apk)) }
        tap(R.id.sreach)
        // The apps list filters by label, so "note" leaves only Notes.
        type(R.id.search_view_apps, "note")
        showsOnly(R.id.recyclerview_apk, listOf("Notes"))
    }

    /** A found folder opens its own documents, and a found document is the one selected. */
    @Test
    fun filesSearchOpensAndSelectsWhatIsShown() {
        val docs = mapOf("Documents" to listOf("letter.docx", "report.pdf"), "Download" to listOf("manual.pdf"),
            "Work" to listOf("budget.xlsx", "slides.pptx"))
        docs.forEach { (folder, names) -> names.forEach { putFile("$folder/$it") } }
        open()
        tap(R.id.linearFiles)
        val files = R.id.recyclerview_files
        // The three folders, each given its own documents.
        showsOnly(files, docs.keys.sorted())
        // The last folder shown is found, so it sits at another place in the filtered list.
        val folder = names(list(files)).last()
        tap(R.id.sreach)
        // Four letters keep each folder apart: "Docu", "Down" and "Work".
        type(R.id.search_view_files, folder.take(4))
        showsOnly(files, listOf(folder))
        row(list(files), folder).performClick()
        // The opened folder must be the found one, not the folder at the first place of the full
        // list.
        showsOnly(files, docs.getValue(folder))

        main.onBackPressed()
        // Back returns to the full, unfiltered grid of three folders.
        showsOnly(files, docs.keys.sorted())
        row(list(files), "Work").performClick()
        showsOnly(files, listOf("budget.xlsx", "slides.pptx"))
        val doc = names(list(files)).last()
        tap(R.id.sreach)
        // Three letters ("bud" or "sli") narrow Work's list to one document.
        type(R.id.search_view_files, doc.take(3))
        showsOnly(files, listOf(doc))
        rows(list(files)).single().performClick()
        // The tapped single row must select the document it shows.
        assertEquals(listOf(doc), selected().map { it.first })
    }

    /** Bottom bar and drawer changes, through a third change on which the stand-in serves no ad. */
    @Test
    fun theOpenedTabIsHighlighted() {
        open()
        // Maps each destination id to its label in the bottom bar.
        val texts = mapOf(R.id.nav_application to main.appsText!!, R.id.nav_picture to main.picsText!!,
            R.id.nav_video to main.videoText!!, R.id.nav_music to main.musicText!!, R.id.nav_file to main.fileText!!)
        // Turns colour ints into names so a failure message shows which label has the wrong
        // colour.
        val colours = mapOf(main.getColor(R.color.select) to "select", main.getColor(R.color.notselect) to "notselect")
        val drawer = main.findViewById<NavigationView>(R.id.nav_view).menu
        // The first change does nothing and checks the starting tab; the rest switch between
        // bottom bar and drawer, ending back on the apps tab.
        val changes = listOf<Pair<Int, () -> Unit>>(
            R.id.nav_application to {},
            R.id.nav_picture to { tap(R.id.linearPics) },
            R.id.nav_video to { drawer.performIdentifierAction(R.id.nav_video, 0) },
            R.id.nav_music to { tap(R.id.linearMusic) },
            R.id.nav_file to { drawer.performIdentifierAction(R.id.nav_file, 0) },
            R.id.nav_application to { tap(R.id.linearApps) },
        )
        for ((tab, change) in changes) {
            change()
            // Lets the navigation finish before the destination is read.
            idle()
            val label = main.navController!!.currentDestination!!.label
            assertEquals(tab, main.navController!!.currentDestination!!.id)
            // Only the label of the current destination may carry the select colour; the message
            // names the destination label.
            assertEquals("on $label", texts.keys.map { if (it == tab) "select" else "notselect" },
                texts.values.map { colours[it.currentTextColor] })
        }
    }

    /**
     * In each item list (system, installed and APK apps, then a folder of Pictures, Videos, Music
     * and Files) an item picked in the narrowed list keeps its tick once the search is cleared,
     * and a second tap drops it.
     */
    @Test
    fun aPickMadeWhileSearchingStaysOnItsItem() {
        putFile("DCIM/Camera/beach.jpg"); putFile("DCIM/Camera/city.jpg")
        putFile("Movies/Clips/intro.mp4"); putFile("Movies/Clips/outro.mp4")
        putFile("Music/Rock/riff.mp3"); putFile("Music/Rock/solo.mp3")
        putFile("Documents/letter.docx"); putFile("Documents/report.pdf")
        // writeApk writes a real package over each placeholder file, so both appear in the APK
        // list.
        for (name in listOf("game", "tool")) Device.writeApk(putFile("Download/$name.apk"), "org.example.$name", name, "1.0", 4096)
        // Picks the last item shown, narrows the list to it so it sits at position 0, taps it,
        // then clears the search: only that item may show its tick, and a second tap must leave
        // the table empty and the counter at zero.
        fun pickWhileSearching(listId: Int, search: Int, tick: Int) {
            val shown = names(list(listId))
            val item = shown.last()
            tap(R.id.sreach)
            type(search, item)
            showsOnly(listId, listOf(item))
            rows(list(listId)).single().performClick()
            assertEquals(listOf(item), selected().map { it.first })
            type(search, "")
            // shown.sorted() because showsOnly compares sorted lists.
            showsOnly(listId, shown.sorted())
            assertEquals(listOf(item), rows(list(listId)).filter { it.findViewById<View>(tick).visibility == View.VISIBLE }.map { texts(it)[0] })
            row(list(listId), item).performClick()
            assertEquals(emptyList<Any>(), selected())
            assertEquals("0", counter())
        }
        open()
        val self = app.packageManager.getApplicationLabel(app.applicationInfo).toString()
        for ((radio, items) in listOf(R.id.sys to listOf("Bluetooth", "Calculator", "Settings"),
                R.id.ins to listOf("Notes", "Photo Editor", self).sorted(), R.id.apk to listOf("game.apk", "tool.apk"))) {
            tap(radio)
            showsOnly(R.id.recyclerview_apk, items)
            pickWhileSearching(R.id.recyclerview_apk, R.id.search_view_apps, R.id.checked)
        }
        // Each folder maps to its tab, list, search view and the tick view its rows use, which
        // differs between lists.
        val media = mapOf(
            "Camera" to listOf(R.id.linearPics, R.id.recyclerview_images, R.id.search_view_pictures, R.id.imgChecked),
            "Clips" to listOf(R.id.linearvideos, R.id.recyclerview_videos, R.id.search_view_videos, R.id.check_icon),
            "Rock" to listOf(R.id.linearMusic, R.id.recyclerview_aud, R.id.search_view_music, R.id.check_icon),
            "Documents" to listOf(R.id.linearFiles, R.id.recyclerview_files, R.id.search_view_files, R.id.imgChecked))
        for ((folder, ids) in media) {
            // A four-item list destructures through component1 to component4.
            val (tab, listId, search, tick) = ids
            tap(tab)
            waitUntil { folder in names(list(listId)) }
            row(list(listId), folder).performClick()
            // Waits until the grid is replaced by the folder's two items.
            waitUntil { folder !in names(list(listId)) && names(list(listId)).size == 2 }
            pickWhileSearching(listId, search, tick)
        }
    }

    /** A folder selected while a search shows it alone stays the ticked one, and deselects, once the search is cleared. */
    @Test
    fun aFolderSelectedWhileSearchingKeepsItsTick() {
        // Each tab gets two folders of one file each.
        listOf("DCIM/Camera/a.jpg", "Pictures/Screens/b.png", "Movies/Clips/c.mp4", "Movies/Trips/d.mp4",
            "Music/Rock/e.mp3", "Music/Jazz/f.mp3", "Documents/g.pdf", "Download/h.pdf").forEach { putFile(it) }
        open()
        for ((tab, listId, search) in listOf(Triple(R.id.linearPics, R.id.recyclerview_images, R.id.search_view_pictures),
            Triple(R.id.linearvideos, R.id.recyclerview_videos, R.id.search_view_videos),
            Triple(R.id.linearMusic, R.id.recyclerview_aud, R.id.search_view_music),
            Triple(R.id.linearFiles, R.id.recyclerview_files, R.id.search_view_files))) {
            tap(tab)
            waitUntil { names(list(listId)).size == 2 }
            val all = names(list(listId))
            tap(R.id.sreach)
            // The second folder is searched so it sits at position 0 of the filtered list but at 1
            // of the full one.
            type(search, all[1])
            showsOnly(listId, listOf(all[1]))
            // A long press selects the whole folder.
            row(list(listId), all[1]).performLongClick()
            type(search, "")
            showsOnly(listId, all.sorted())
            // The tick must follow the folder to its place in the full list.
            val ticked = rows(list(listId)).filter { it.findViewById<View>(R.id.linear_tick).visibility == View.VISIBLE }
            assertEquals(listOf(all[1]), ticked.map { texts(it)[0] })
            // A second long press deselects the folder and empties the table.
            row(list(listId), all[1]).performLongClick()
            assertEquals(emptyList<Any>(), selected())
        }
    }

    /** A picture picked in a folder opened from a search shows no tick in another folder. */
    @Test
    fun aFolderOpenedWhileSearchingKeepsItsOwnTicks() {
        // Two folders, one picture each.
        putFile("DCIM/Camera/a.jpg"); putFile("Pictures/Screens/b.png")
        open()
        tap(R.id.linearPics)
        val pics = R.id.recyclerview_images
        waitUntil { names(list(pics)).size == 2 }
        val all = names(list(pics))
        tap(R.id.sreach)
        type(R.id.search_view_pictures, all[1])
        showsOnly(pics, listOf(all[1]))
        // all[1] is opened from position 0 of the filtered grid.
        row(list(pics), all[1]).performClick()
        waitUntil { names(list(pics)) != listOf(all[1]) }
        // Picks the single picture of all[1].
        rows(list(pics)).single().performClick()
        main.onBackPressed()
        waitUntil { names(list(pics)) == all }
        row(list(pics), all[0]).performClick()
        waitUntil { names(list(pics)) != all }
        // all[0]'s only picture also sits at position 0 of its list, but the tick from all[1]'s
        // picture must not show on it.
        assertEquals(View.INVISIBLE, rows(list(pics)).single().findViewById<View>(R.id.imgChecked).visibility)
    }
}

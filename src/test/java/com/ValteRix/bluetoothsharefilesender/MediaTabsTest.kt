package com.ValteRix.bluetoothsharefilesender

import android.os.Environment
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.io.File

/** Pictures, Videos, Music and Files: folder grid, a folder's items, selection, long-press, back. */
class MediaTabsTest : MainScreen() {
    @Before
    fun putMedia() {
        putFile("DCIM/Camera/beach.jpg", 3072); putFile("DCIM/Camera/city.jpg")
        putFile("Pictures/Screens/shot1.png"); putFile("Pictures/Screens/shot2.png", 500)
        putFile("Movies/Clips/intro.mp4", 5000); putFile("Movies/Clips/outro.mp4")
        putFile("Movies/Trips/alps.mp4"); putFile("Movies/Trips/lake.mp4")
        putFile("Music/Rock/riff.mp3", 4096); putFile("Music/Rock/solo.mp3")
        putFile("Music/Jazz/blue.mp3"); putFile("Music/Jazz/swing.mp3")
        putFile("Documents/report.pdf", 3000); putFile("Documents/letter.docx"); putFile("Documents/notes.txt")
        putFile("Download/manual.pdf"); putFile("Download/sheet.xlsx"); putFile("Download/song.mp3")
    }

    /**
     * Opens [tab] from the bottom bar: its grid shows [grid] (folder name to count); tapping [opened]
     * lists its items; tapping one selects it as shown; back returns to the grid; a long press on
     * [pressed] selects all its items.
     */
    private fun checkTab(tab: Int, listId: Int, grid: Map<String, String>, opened: String,
                         openedItems: List<String>, pressed: String, pressedItems: List<String>) {
        open()
        main.findViewById<View>(tab).performClick()
        waitUntil { names(list(listId)).toSet() == grid.keys }
        assertEquals(grid, rows(list(listId)).associate { texts(it)[0] to texts(it)[1] })

        row(list(listId), opened).performClick()
        waitUntil { names(list(listId)).sorted() == openedItems }
        assertEquals(openedItems, names(list(listId)).sorted())
        val item = rows(list(listId)).last()
        item.performClick()
        assertEquals("1", counter())
        assertEquals(listOf(texts(item)[0] to texts(item)[1]), selected().map { it.first to it.second })

        main.onBackPressed()
        waitUntil { names(list(listId)).toSet() == grid.keys }
        assertEquals(grid.keys, names(list(listId)).toSet())

        row(list(listId), pressed).performLongClick()
        assertEquals("${1 + pressedItems.size}", counter())
        assertEquals(pressedItems, selected().drop(1).map { it.first }.sorted())
    }

    @Test
    fun picturesTab() = checkTab(R.id.linearPics, R.id.recyclerview_images,
        mapOf("Camera" to "2 Media", "Screens" to "2 Media"), "Camera", listOf("beach", "city"),
        "Screens", listOf("shot1", "shot2"))

    @Test
    fun videosTab() = checkTab(R.id.linearvideos, R.id.recyclerview_videos,
        mapOf("Clips" to "2 Media", "Trips" to "2 Media"), "Clips", listOf("intro", "outro"),
        "Trips", listOf("alps", "lake"))

    @Test
    fun musicTab() = checkTab(R.id.linearMusic, R.id.recyclerview_aud,
        mapOf("Rock" to "2 Media", "Jazz" to "2 Media", "Download" to "1 Media"), "Rock", listOf("riff", "solo"),
        "Jazz", listOf("blue", "swing"))

    /** Only the documents count: notes.txt and song.mp3 are no documents of the Files tab. */
    @Test
    fun filesTab() = checkTab(R.id.linearFiles, R.id.recyclerview_files,
        mapOf("Documents" to "2 Media", "Download" to "2 Media"), "Documents", listOf("letter.docx", "report.pdf"),
        "Download", listOf("manual.pdf", "sheet.xlsx"))

    /** A long press selects a folder's own pictures or songs, not those of its subfolders. */
    @Test
    fun aFolderLongPressSelectsOnlyItsOwnMedia() {
        putFile("DCIM/Camera/Trip/hill.jpg"); putFile("Music/Rock/Live/encore.mp3")
        open()
        for ((tab, listId, folder) in listOf(Triple(R.id.linearPics, R.id.recyclerview_images, "Camera"),
            Triple(R.id.linearMusic, R.id.recyclerview_aud, "Rock"))) {
            main.findViewById<View>(tab).performClick()
            waitUntil { folder in names(list(listId)) }
            row(list(listId), folder).performLongClick()
        }
        assertEquals(listOf("beach", "city", "riff", "solo"), selected().map { it.first }.sorted())
    }

    /** An opened or long-pressed music folder lists or selects its newest song first; audio has no date taken to sort by. */
    @Test
    fun aMusicFolderListsAndSelectsItsNewestSongFirst() {
        val riff = File(Environment.getExternalStorageDirectory(), "Music/Rock/riff.mp3")
        File(riff.parentFile, "solo.mp3").setLastModified(riff.lastModified() + 60_000)
        open()
        main.findViewById<View>(R.id.linearMusic).performClick()
        waitUntil { "Rock" in names(list(R.id.recyclerview_aud)) }
        row(list(R.id.recyclerview_aud), "Rock").performClick()
        waitUntil { "Rock" !in names(list(R.id.recyclerview_aud)) }
        assertEquals(listOf("solo", "riff"), names(list(R.id.recyclerview_aud)))
        main.onBackPressed()
        waitUntil { "Rock" in names(list(R.id.recyclerview_aud)) }
        row(list(R.id.recyclerview_aud), "Rock").performLongClick()
        assertEquals(listOf("solo", "riff"), selected().map { it.first })
    }

    /** In the Files tab a long press also selects the documents in the folder's subfolders, and those with an upper-case extension. */
    @Test
    fun aFilesFolderLongPressSelectsItsSubfolders() {
        putFile("Documents/Old/memo.pdf"); putFile("Documents/Scan.PDF")
        open()
        main.findViewById<View>(R.id.linearFiles).performClick()
        waitUntil { "Documents" in names(list(R.id.recyclerview_files)) }
        row(list(R.id.recyclerview_files), "Documents").performLongClick()
        assertEquals(listOf("Scan.PDF", "letter.docx", "memo.pdf", "report.pdf"), selected().map { it.first }.sorted())
        assertEquals("4", counter())
    }

    /** A Files folder lists the documents of its subfolders too, and those with an upper-case extension. */
    @Test
    fun filesFolderListsItsSubfoldersDocuments() {
        putFile("Documents/Old/memo.pdf"); putFile("Documents/Scan.PDF")
        open()
        main.findViewById<View>(R.id.linearFiles).performClick()
        waitUntil { "Documents" in names(list(R.id.recyclerview_files)) }
        row(list(R.id.recyclerview_files), "Documents").performClick()
        waitUntil { names(list(R.id.recyclerview_files)).sorted() == listOf("Scan.PDF", "letter.docx", "memo.pdf", "report.pdf") }
    }

    /** The media store as the device has it, keeping every answer it gives. */
    class KeptAnswers : stubs.device.MediaStoreProvider() {
        override fun query(uri: android.net.Uri, projection: Array<String>?, selection: String?,
                           selectionArgs: Array<String>?, sortOrder: String?) =
            super.query(uri, projection, selection, selectionArgs, sortOrder).also { answers.add(it) }

        companion object { val answers = ArrayList<android.database.Cursor>() }
    }

    /** Selecting (long press) or opening a picture, video or music folder closes the media store's answers. */
    @Test
    fun openingAFolderClosesItsQuery() {
        org.robolectric.Robolectric.buildContentProvider(KeptAnswers::class.java)
            .create(android.content.pm.ProviderInfo().apply { authority = "media"; exported = true })
        open()
        for ((tab, listId, folder) in listOf(Triple(R.id.linearPics, R.id.recyclerview_images, "Camera"),
                Triple(R.id.linearvideos, R.id.recyclerview_videos, "Clips"),
                Triple(R.id.linearMusic, R.id.recyclerview_aud, "Rock"))) {
            main.findViewById<View>(tab).performClick()
            waitUntil { folder in names(list(listId)) }
            KeptAnswers.answers.clear()
            row(list(listId), folder).performLongClick()
            row(list(listId), folder).performClick()
            waitUntil { names(list(listId)).size == 2 && folder !in names(list(listId)) }
            assertEquals(listOf(true), KeptAnswers.answers.map { it.isClosed }.distinct())
        }
    }
}

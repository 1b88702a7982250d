package app.filetree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The bottom-up walk that deletes a pack folder (StickerPackDetailsActivity). */
public class FileTreeWalkTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void visitsChildrenBeforeTheirFolderSoDeletingEachEmptiesTheTree() throws Exception {
        File pack = temp.newFolder("pack");
        File sub = new File(pack, "sub");
        assertTrue(new File(sub, "deeper").mkdirs());
        Files.write(new File(pack, "1.webp").toPath(), new byte[] {1});
        Files.write(new File(sub, "2.gif").toPath(), new byte[] {2});
        Files.write(new File(sub, "deeper/3.gif").toPath(), new byte[] {3});

        List<File> seen = new ArrayList<>();
        Iterator<File> files = new FileTreeWalk(pack).new FileIterator();
        while (files.hasNext()) {
            File file = files.next();
            seen.add(file);
            assertTrue(file + " not deleted", file.delete());
        }

        assertEquals(6, seen.size());
        assertEquals(pack, seen.get(5));
        assertTrue(seen.indexOf(new File(sub, "deeper/3.gif")) < seen.indexOf(new File(sub, "deeper")));
        assertTrue(seen.indexOf(new File(sub, "deeper")) < seen.indexOf(sub));
        assertFalse(pack.exists());
    }

    @Test
    public void missingFolderGivesNothingAndSingleFileGivesItself() throws Exception {
        assertFalse(new FileTreeWalk(new File(temp.getRoot(), "gone")).iterator().hasNext());
        File single = temp.newFile("1.webp");
        Iterator<File> files = new FileTreeWalk(single).iterator();
        assertEquals(single, files.next());
        assertFalse(files.hasNext());
    }
}

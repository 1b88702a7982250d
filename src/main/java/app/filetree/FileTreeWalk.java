/*
 * Walks a directory tree lazily as a Kotlin Sequence of File. It uses a stack of per-directory
 * nodes, and each node hands out its own directory and that directory's listed entries one at a
 * time. FileIterator owns the stack, whose top node is the deepest directory still being read.
 * computeNext pulls from the top node, pops it when it answers null, and pushes a new node when it
 * hands out a subdirectory. Whether a directory comes before or after its entries depends on the
 * node kind that createRootNode picks from direction.
 */
package app.filetree;

import app.checks.ArgChecks;
import app.enums.EnumOrdinals;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;

import kotlin.sequences.Sequence;

import kotlin.collections.AbstractIterator;

/**
 * This class is intended to implement a directory tree traversal
 * with the files or directories as elements.
 */
public final class FileTreeWalk implements Sequence<File> {
    /**
     * Fixed at 2 by the constructor; createRootNode turns it into an ordinal through EnumOrdinals
     * to choose the node kind.
     */
    public final int direction;
    public final File root;

    /**
     * Creates a new `FileTreeWalk` instance.
     *
     * @param root Walk root directory.
     */
    public FileTreeWalk(File root) {
        ArgChecks.checkNotNull(2, "direction");
        this.root = root;
        this.direction = 2;
        this.maxDepth = Integer.MAX_VALUE;
    }

    @Override
    public final Iterator<File> iterator() {
        // Each call starts a fresh walk with its own stack, so the sequence can be iterated more
        // than once and re-reads the disk each time.
        return new FileIterator();
    }

    /**
     * Once this many nodes are stacked, subdirectories are yielded as plain elements instead of
     * being entered; at Integer.MAX_VALUE that limit is not reached in practice.
     */
    public final int maxDepth;

    public abstract static class RootNode extends FileTreeNode {
        public RootNode(File rootDir) {
            super(rootDir);
            Intrinsics.checkNotNullParameter(rootDir, "rootDir");
        }
    }

    public abstract static class FileTreeNode {
        public final File root;

        public FileTreeNode(File root) {
            Intrinsics.checkNotNullParameter(root, "root");
            this.root = root;
        }

        /**
         * Returns the next file of this node, or null once it has nothing left; computeNext pops
         * the node on the first null, so it is not asked again afterwards.
         */
        public abstract File nextFile();
    }

    public final class FileIterator extends AbstractIterator<File> {
        public final ArrayDeque<FileTreeNode> pending = new ArrayDeque<>();

        public FileIterator() {
            if (root.isDirectory()) {
                pending.push(createRootNode(root));
            } else if (root.isFile()) {
                pending.push(new FileLeafNode(root));
            } else {
                // The root is neither a directory nor a file, for example a path that does not
                // exist, so the iterator ends before yielding anything.
                done();
            }
        }

        /**
         * Takes the next file from the node on top of the stack. A drained node is popped and a
         * subdirectory gets its own node pushed, so bottom-up its children come before it.
         */
        @Override
        protected void computeNext() {
            while (!pending.isEmpty()) {
                FileTreeNode top = pending.peek();
                File file = top.nextFile();
                if (file == null) {
                    pending.pop();
                } else if (file.equals(top.root) || !file.isDirectory() || pending.size() >= maxDepth) {
                    setNext(file);
                    return;
                } else {
                    // Descend, so the next loop pass reads from the new node. With d listing a and
                    // then subdirectory b that holds c, pre-order yields d, a, b, c and post-order
                    // yields a, c, b, d.
                    pending.push(createRootNode(file));
                }
            }
            done();
        }

        public final RootNode createRootNode(File file) {
            int ordinal = EnumOrdinals.ordinalOf(direction);
            RootNode preOrderNode;
            // Ordinal 0 gives pre-order nodes, 1 gives post-order nodes, and anything else throws
            // NoWhenBranchMatchedException; the same choice applies to the root and to every
            // subdirectory.
            if (ordinal == 0) {
                preOrderNode = new PreOrderNode(file);
            } else if (ordinal == 1) {
                preOrderNode = new PostOrderNode(file);
            } else {
                throw new NoWhenBranchMatchedException();
            }

            return preOrderNode;
        }

        /** Returns the directory itself first, then its children. */
        public final class PreOrderNode extends RootNode {
            public boolean selfVisited;
            public File[] children;
            /**
             * Next position in children; children stays null until the second call lists the
             * directory.
             */
            public int childIndex;

            public PreOrderNode(File rootDir) {
                super(rootDir);
                Intrinsics.checkNotNullParameter(rootDir, "rootDir");
            }

            @Override
            public final File nextFile() {
                File[] files;
                if (!selfVisited) {
                    selfVisited = true;
                    return root;
                }
                files = children;
                if (files != null) {
                    int index = childIndex;
                    Intrinsics.checkNotNull(files);
                    if (index >= files.length) {
                        return null;
                    }
                }
                if (children == null) {
                    // Listing happens only after the directory itself was returned. A null listing
                    // (unreadable or not a directory) or an empty one ends this node at once.
                    File[] listFiles = root.listFiles();
                    children = listFiles;
                    files = children;
                    if (files == null) {
                        return null;
                    }
                    Intrinsics.checkNotNull(files);
                    if (files.length == 0) {
                        return null;
                    }
                }
                files = children;
                Intrinsics.checkNotNull(files);
                return files[childIndex++];
            }
        }

        /** Returns the children of the directory first, then the directory itself. */
        public final class PostOrderNode extends RootNode {
            public boolean selfVisited;
            public File[] children;
            public int childIndex;
            /**
             * Set when listFiles returns null, so the listing is not retried and the node goes
             * straight to returning its own directory.
             */
            public boolean listingFailed;

            public PostOrderNode(File rootDir) {
                super(rootDir);
                Intrinsics.checkNotNullParameter(rootDir, "rootDir");
            }

            @Override
            public final File nextFile() {
                if (!listingFailed && children == null) {
                    File[] listFiles = root.listFiles();
                    children = listFiles;
                    if (listFiles == null) {
                        listingFailed = true;
                    }
                }
                File[] files = children;
                if (files != null) {
                    int index = childIndex;
                    Intrinsics.checkNotNull(files);
                    if (index < files.length) {
                        File[] files2 = children;
                        Intrinsics.checkNotNull(files2);
                        return files2[childIndex++];
                    }
                }
                // Reached once every child has been handed out, or when the listing failed or was
                // empty.
                if (!selfVisited) {
                    selfVisited = true;
                    return root;
                }
                return null;
            }
        }

        public final class FileLeafNode extends FileTreeNode {
            /**
             * Lets the single file be yielded exactly once; every later call gives null.
             */
            public boolean returned;

            public FileLeafNode(File rootFile) {
                super(rootFile);
                Intrinsics.checkNotNullParameter(rootFile, "rootFile");
            }

            @Override
            public final File nextFile() {
                if (returned) {
                    return null;
                }
                returned = true;
                return root;
            }
        }
    }
}

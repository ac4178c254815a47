/*
 * Computes a layered grid layout for a Graph, writes the result back as node and edge properties,
 * and then generates every node and edge from the grid. doLayout runs a fixed pipeline. A
 * depth-first pass splits edges into forward and backward, and NodeInfo objects link parents and
 * children along forward edges. Each node is then pushed below its forward parents, and chains of
 * single-child, single-parent nodes merge into Blocks, which get columns by splitting rational
 * intervals among child blocks before a BlockGrid compacts them. Finally each edge is routed by a
 * shape picked from its end nodes' levels and positions. Each stage reads the NodeInfo fields
 * (level, block, position) filled in by the stage before, so the stages must run in this order.
 */
package dk.au.cs.codevisualizer.graph.simple;

import dk.au.cs.codevisualizer.graph.Edge;
import dk.au.cs.codevisualizer.graph.Graph;
import dk.au.cs.codevisualizer.graph.IntegerProperty;
import dk.au.cs.codevisualizer.graph.Node;
import dk.au.cs.codevisualizer.graph.PropertyValue;
import dk.au.cs.codevisualizer.graph.StringProperty;
import dk.brics.util.collection.CollectionUtil;
import dk.brics.util.math.BigIntegerRing;
import dk.brics.util.math.GroupInterval;
import dk.brics.util.math.Rational;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;
import java.util.TreeSet;

public class SimpleGraphBuilder {

    private static final boolean COMPACT_LEFT = false;
    private static final boolean COMPACT_RIGHT = false;
    
    /**
     * 
     * 0) entryNodes=nodes without in-edges
     * 0) Depth First Cycle Detection to determine forward and backward edges
     * 1) Calculate Node Level
     * 2) Cluster nodes (as small as possible)
     * 3) Divide remaining edges
     *  a) Side
     *  b) StraightDown
     *  c) DownSide/SideDown
     *  d) CrossingDown/CrossingUp
     *  e) StraightUp
     * 
     * Edge Layout:
     *  a) Side
     *  b) Down, DownSide, SideDown, CrossingDown 
     *  c) Up, CrossingUp
     */
    
    static class StackFrame {
        /**
         * The node whose outgoing edges are being walked; keeping it with its iterator lets the
         * search pop back to this frame and resume at the next unvisited edge instead of
         * restarting.
         */
        final Node node;
        /**
         * Consumed one edge per loop turn while this frame is on top; once exhausted, the frame's
         * node is finished and the frame is popped.
         */
        final Iterator<? extends Edge> iterator;
        
        StackFrame(Node node, Iterator<? extends Edge> iterator) {
            this.node = node;
            this.iterator = iterator;
        }
    }
    
    /**
     * Iterative depth-first search from every node without in-edges, then from extra roots until
     * every node is seen. It fills the three passed-in sets instead of returning a value, and
     * entryNodes gains the extra roots. An explicit stack of frames replaces recursion, so path
     * length does not deepen the call stack.
     */
    private static void calculateForwardBackwardEdges(Graph graph, Set<Node> entryNodes, Set<Edge> forwardEdges, Set<Edge> backwardEdges) {
        // Visit state per node: absent means unseen, false means still on the stack, true means
        // all its edges are done; the key set alone tells whether a node was reached.
        Map<Node, Boolean> blackMap = CollectionUtil.newMap();
        
        for (Node node : graph.getNodes()) {
            if (node.getIngoingEdges().isEmpty()) {
                entryNodes.add(node);
            }
        }
        
        Stack<StackFrame> stack = new Stack<StackFrame>();
        // All roots are marked and pushed before searching, so the search begins at whichever root
        // the set yields last, and the others wait beneath it.
        for (Node node : entryNodes) {
            blackMap.put(node, false);
            stack.push(new StackFrame(node, node.getOutgoingEdges().iterator()));
        }
        
        boolean pending = true;
        
        outer: while (true) {
            while (!stack.isEmpty()) {
                StackFrame frame = stack.peek();
                
                Iterator<? extends Edge> i = frame.iterator;
                if (i.hasNext()) {
                    Edge edge = i.next();
                    Node target = edge.getTarget();
                    if (blackMap.containsKey(target)) {
                        // A finished target gives a forward or cross edge, kept as forward,
                        // unless it is a root: an edge into a root is backward, like one that
                        // closes a cycle, so no root gets a parent. An on-stack target is an
                        // ancestor, so the edge is backward. A self-loop always lands here as
                        // backward.
                        if (blackMap.get(target) && !entryNodes.contains(target)) {
                            forwardEdges.add(edge);
                        } else {
                            backwardEdges.add(edge);
                        }
                    } else {
                        // Unseen target: a tree edge, always forward; the target is marked
                        // on-stack and its frame pushed, so the next loop turn descends into it.
                        forwardEdges.add(edge);
                        blackMap.put(target, false);
                        stack.push(new StackFrame(target, target.getOutgoingEdges().iterator()));
                    }
                } else {
                    // Iterator exhausted: the node is finished, so later edges reaching it count
                    // as forward unless it is a root.
                    blackMap.put(frame.node, true);
                    stack.pop();
                }
            }
            // The stack has drained. pending is rechecked each time; once every node is in
            // blackMap it turns false, nothing is pushed, and the next outer turn breaks. Example:
            // the cycle A->B->A has no node without in-edges, so entryNodes starts empty; this
            // check makes A or B a root, the search reaches the other, and the edge back into the
            // root is marked backward.
            if (pending) {
                pending = !blackMap.keySet().containsAll(graph.getNodes());
                if (pending) {
                    Set<Node> pendingSet = CollectionUtil.minus(graph.getNodes(), blackMap.keySet());
                    // Takes whichever unseen node the set yields first and makes it a root too;
                    // which edge of a cycle becomes backward follows this set iteration order.
                    Node node = pendingSet.iterator().next();
                    entryNodes.add(node);
                    blackMap.put(node, false);
                    stack.push(new StackFrame(node, node.getOutgoingEdges().iterator()));
                }
            } else {
                break;
            }
        }
    }

    /**
     * Creates one NodeInfo per node on first sight, whether as source or as target. Forward edges
     * become parent/child links on both ends, and every other edge is stored only on its source as
     * a back node.
     */
    private static Map<Node, NodeInfo> setupNodeInfoMap(Graph graph, Set<Edge> forwardEdges) {
        Map<Node, NodeInfo> tempMap = CollectionUtil.newMap();
        
        for (Node source : graph.getNodes()) {
            NodeInfo sourceInfo = tempMap.get(source);
            if (sourceInfo == null) {
                sourceInfo = new NodeInfo(source);
                tempMap.put(source, sourceInfo);
            }
            
            for (Edge edge : source.getOutgoingEdges()) {
                Node target = edge.getTarget();
                NodeInfo targetInfo = tempMap.get(target);
                if (targetInfo == null) {
                    targetInfo = new NodeInfo(target);
                    tempMap.put(target, targetInfo);
                }
                
                if (forwardEdges.contains(edge)) {
                    targetInfo.addParent(sourceInfo);
                    sourceInfo.addChild(targetInfo);
                } else {
                    sourceInfo.addBackNode(targetInfo);
                }
            }
        }
    
        return tempMap;
    }

    /**
     * calculate the level of each node
     * note: In case of loops the same node can be reached by both forward and backward edges
     */
    private static void calculateNodeLevels(Set<Node> entryNodes, Map<Node, NodeInfo> nodeInfoMap) {
        // First-in first-out work list; a node is queued again every time its level is raised, so
        // its children see the new value.
        LinkedList<NodeInfo> pendingList = new LinkedList<NodeInfo>();
        
        for (Node node : entryNodes) {
            NodeInfo info = nodeInfoMap.get(node);
            // Roots start at level 0; every other node keeps the level its NodeInfo was created
            // with until a parent raises it.
            info.level = new NodeLevel(0);
            pendingList.add(info);
        }
        
        while (!pendingList.isEmpty()) {
            NodeInfo node = pendingList.removeFirst();
            
            NodeLevel nextLevel = node.level.getNextNode();
            
            for (NodeInfo child : node.getChildren()) {
                // Levels are only raised, never lowered, so a node ends at least one step below
                // every forward parent. Example: with forward edges A->B, A->C and B->C, C first
                // takes A's next level, then B's next level when B is processed, and is queued
                // again. Only forward edges give children, and those never close a cycle, so the
                // raising stops.
                if (child.level.compareTo(nextLevel) < 0) {
                    child.level = nextLevel;
                    pendingList.add(child);
                }
            }
        }
    }
    
    /**
     * Groups nodes into blocks. A node joins its parent's block only when it is the parent's sole
     * child and the parent is its sole forward parent, so each block is a straight chain. Every
     * other child starts its own block on first sight and is recorded as a child block of each
     * parent block that reaches it. Each node is queued once, when it first gets a block. Example:
     * A->B->C with C->D and C->E gives the block {A,B,C} with child blocks {D} and {E}.
     */
    private static Map<Node, Block> calculateNodeBlocks(Set<Node> entryNodes, Map<Node, NodeInfo> nodeInfoMap) {
        Map<Node, Block> blockMap = CollectionUtil.newMap();

        LinkedList<NodeInfo> pendingList = new LinkedList<NodeInfo>();
        
        for (Node node : entryNodes) {
            NodeInfo info = nodeInfoMap.get(node);
            Block block = new Block(info);
            blockMap.put(node, block);
            info.block = block;
            pendingList.add(info);
        }
        
        while (!pendingList.isEmpty()) {
            NodeInfo parent = pendingList.removeFirst();
            // Every queued node was put into blockMap before it was queued, so this lookup always
            // finds a block.
            Block nodeBlock = blockMap.get(parent.node);
            
            List<NodeInfo> children = parent.getChildren();
            
            if (children == null || children.isEmpty()) {
                continue;
            }
            
            // Merge with children?
            if (children.size() == 1) {
                NodeInfo child = children.get(0);
                // Roots have no forward parents, so a child with one forward parent is reached
                // only from here; it has no block yet and can be appended to this chain.
                if (child.getParents().size() == 1) {
                    nodeBlock.addNode(child);
                    blockMap.put(child.node, nodeBlock);
                    child.block = nodeBlock;
                    pendingList.add(child);
                    continue;
                }
            }
            
            for (NodeInfo child : children) {
                Block childBlock = blockMap.get(child.node);
                if (childBlock == null) {
                    childBlock = new Block(child);
                    blockMap.put(child.node, childBlock);
                    child.block = childBlock;
                    pendingList.add(child);
                }
                
                // A child block reached from several parents is added to each of their blocks, so
                // a block can have several parent blocks.
                nodeBlock.addChild(childBlock);
            }
        }
        
        return blockMap;
    }
    
    /**
     * Index of blocks by integer column in a TreeMap, so the first and last columns are its
     * smallest and largest keys. setBlockPosition keeps a block's own position and its entry in
     * this map in step, and drops columns that become empty.
     */
    static class BlockGrid { // TODO: move class to some file
        // Map: position -> set of blocks
        private Map<Integer, Set<Block>> blockSetMap;
        
        public BlockGrid() {
            this.blockSetMap = new TreeMap<Integer, Set<Block>>();
        }

        /**
         * Test whether setting 'block' to position 'position' would cause the block to be adjacent or overlapping with some other block.
         */
        public boolean canMoveBlock(int position, Block block) {
            // Only blocks already in the same column are checked, and an empty column accepts any
            // block.
            if (blockSetMap.containsKey(position)) {
                for (Block b : blockSetMap.get(position)) {
                    if (b.isAdjacentOrOverlapping(block)) {
                        return false;
                    }
                }
            }
            return true;
        }
        
        /**
         * Update the position of 'block' to the new 'position'
         * (Does not test whether block can be moved to the new position)
         */
        public void setBlockPosition(int position, Block block) {
            // Moving a block to the position it already has changes nothing.
            if (block.getPosition() == position) {
                return;
            }
            
            // The block leaves its old column first, and an emptied column is dropped, so
            // getFirstPosition and getLastPosition see only columns that hold blocks.
            if (blockSetMap.containsKey(block.getPosition())) {
                Set<Block> blockSet = blockSetMap.get(block.getPosition());
                blockSet.remove(block);
                if (blockSet.isEmpty()) {
                    blockSetMap.remove(block.getPosition());
                }
            }
            
            block.setPosition(position);
            
            Set<Block> blockSet = blockSetMap.get(position);
            if (blockSet == null) {
                // TreeSet orders by Block's comparison, so two blocks that compare equal share one
                // entry.
                blockSet = new TreeSet<Block>();
                blockSetMap.put(position, blockSet);
            }
            
            blockSet.add(block);
        }
        
        public int getFirstPosition() {
            return CollectionUtil.min(blockSetMap.keySet(),0);
        }

        public int getLastPosition() {
            return CollectionUtil.max(blockSetMap.keySet(),0);
        }

        /**
         * Returns one set per column from the first to the last occupied one, with gaps as empty
         * sets, so list index = column - first column. Example: occupied columns 2 and 5 give four
         * sets: column 2, two empty sets, then column 5.
         */
        public List<Set<Block>> getBlocks() {
            int firstPosition = getFirstPosition();
            int lastPosition = getLastPosition();
            List<Set<Block>> blockSetList = new ArrayList<Set<Block>>(lastPosition - firstPosition + 1);
            for (int position=firstPosition; position<=lastPosition; position++) {
                blockSetList.add(getBlock(position));
            }
            return  blockSetList;
        }
        
        /**
         * A missing column gives an empty set that cannot be modified, so callers must not add to
         * it.
         */
        public Set<Block> getBlock(int position) {
            if (blockSetMap.containsKey(position)) {
                return blockSetMap.get(position);
            } else {
                return Collections.emptySet();
            }
        }

        /**
         * Recursively determine if any of the blocks, which the 'block' argument dominates, can be moved.
         * @param block 
         */
        public void compact(Block block) {
            int currentPosition = block.getPosition();
            
            for (Block child : block.getChildren()) {
                // Only children this block dominates are moved. Those more than two columns away
                // on either side are pulled toward it, and closer ones stay put. Example: block at
                // column 6 with a dominated child at 2: the gap of 4 exceeds 2, so compactLeft
                // tries columns 6 down to 3 for the child.
                if (child.isDominatedBy(block)) {
                    if (child.getPosition() < currentPosition) {
                        if (currentPosition - child.getPosition() > 2) {
                            compactLeft(block, child, currentPosition);
                        }
                    } else if (child.getPosition() > currentPosition) {
                        if (child.getPosition() - currentPosition > 2) {
                            compactRight(block, child, currentPosition);
                        }
                    } // else child.getPosition() == currentPosition
                }
            }
            
            // Every child's subtree is then processed, and there is no visited set, so a block
            // reachable along several paths is compacted once per path.
            for (Block child : block.getChildren()) {
                compact(child);
            }
        }

        /**
         * Recursively continue down the dominator tree and move 'block' as much left as allowed.
         */
        private void compactLeft(Block dominator, Block block, int rightMargin) {
            int currentPosition = block.getPosition();
            
            // Descendants that the same dominator dominates and that sit to the right of 'block'
            // are handled first, with the margin shifted one column further right for each step
            // down.
            for (Block child : block.getChildren()) {
                if (child.isDominatedBy(dominator) && child.getPosition() > currentPosition) {
                    compactLeft(dominator, child, rightMargin + 1);
                }
            }
            
            // This moves 'block' rightward, toward the margin. It tries the margin column first
            // and steps down to just right of the block's current column, taking the first free
            // one; if none is free, the block stays where it is.
            for (int i=rightMargin; i>currentPosition; i--) {
                if (canMoveBlock(i, block)) {
                    setBlockPosition(i, block);
                    break;
                }
            }
        }

        /**
         * Recursively continue down the dominator tree and move 'block' as much right as allowed.
         */
        private void compactRight(Block dominator, Block block, int leftMargin) {
            int currentPosition = block.getPosition();
            
            for (Block child : block.getChildren()) {
                if (child.isDominatedBy(dominator) && child.getPosition() < currentPosition) {
                    compactRight(dominator, child, leftMargin - 1);
                }
            }
            
            // Mirror of compactLeft: it tries leftMargin first and steps up to just left of the
            // current column, so the block moves leftward toward its dominator or stays.
            for (int i=leftMargin; i<currentPosition; i++) {
                if (canMoveBlock(i, block)) {
                    setBlockPosition(i, block);
                    break;
                }
            }
        }
        
    }

    /**
     * Gives every node a column in three stages: rational intervals are split among child blocks,
     * each distinct interval position becomes one integer column, and the BlockGrid then compacts
     * those columns. The final column is written to NodeInfo.position for every node of each
     * block.
     */
    private static void calculateBlockPositions(Set<Node> entryNodes, Map<Node, Block> blockMap) {
        BlockGrid grid = new BlockGrid();
        
        LinkedList<Block> pendingList = new LinkedList<Block>();
        
        int entryOffset = 0;
        for (Node node : entryNodes) {
            Block block = blockMap.get(node);
            // Each root block gets offset entryOffset and width one, so roots sit side by side in
            // entryNodes iteration order.
            block.setFractionOffsetWidth(GroupInterval.getInterval(new Rational<BigIntegerRing>(new BigIntegerRing(entryOffset)),new Rational<BigIntegerRing>(BigIntegerRing.ONE)));
            pendingList.add(block);
            entryOffset++;
        }
        
        while (!pendingList.isEmpty()) {
            Block parent = pendingList.removeFirst();
            List<Block> children = parent.getChildren();
            
            if (children == null || children.isEmpty()) {
                continue;
            }
            
            // The parent's width is split evenly, and the children take consecutive slices
            // starting at the parent's offset. Example: offset 0, width 1 and three children give
            // width 1/3 at offsets 0, 1/3 and 2/3. Rationals keep the slices exact however deep
            // the splitting goes.
            Rational<BigIntegerRing> childWidth = parent.getFractionWidth().div(new BigIntegerRing(children.size()));
            Rational<BigIntegerRing> childOffset = parent.getFractionOffset();
            
            for (Block child : children) {
                // A child is queued only when setFractionOffsetWidth returns true; a child block
                // with several parents receives an interval from each one, and that method decides
                // what it keeps.
                if (child.setFractionOffsetWidth(GroupInterval.getInterval(childOffset, childWidth))) {
                    pendingList.add(child);
                }
                
                childOffset = childOffset.add(childWidth);
            }
        }
        
        // Setup block map
        Map<Rational<BigIntegerRing>, Set<Block>> positionMap = new TreeMap<Rational<BigIntegerRing>, Set<Block>>();
        
        // Blocks are grouped by fraction position; the TreeMap orders the groups by that rational,
        // which becomes the left-to-right column order.
        for (Block block : blockMap.values()) {
            Rational<BigIntegerRing> fraction = block.getFractionPosition();
            
            Set<Block> blockSet = positionMap.get(fraction);
            if (blockSet == null) {
                blockSet = new TreeSet<Block>();
                positionMap.put(fraction, blockSet);
            }
            
            blockSet.add(block);
        }

        List<Set<Block>> blockList = new ArrayList<Set<Block>>();
        
        {
            // Calculate level/vertical positions
            Set<NodeInfo> nodeInfoSet = CollectionUtil.newSet();
            
            int position = 0;
            // Each distinct fraction becomes the next integer column, 0, 1, 2 and so on, and every
            // block in its group is registered in the grid there.
            for (Set<Block> blockSet : positionMap.values()) {
                // Add to blocklist for later compaction
                blockList.add(blockSet);
                
                for (Block block : blockSet) {
                    // Add blocks to grid to be compacted
                    grid.setBlockPosition(position, block);
                    
                    nodeInfoSet.addAll(block.getNodeInfoSet());
                }
                
                position++;
            }
            // Each node lies in exactly one block, so the nodes gathered from all blocks must
            // match the number of keys in blockMap.
            assert nodeInfoSet.size() == blockMap.size();
        }
        
        // Compact above
        {
            // Compaction starts at each root block and walks down through its child blocks, moving
            // blocks only inside the grid.
            for (Node node : entryNodes) {
                Block block = blockMap.get(node);
                grid.compact(block);
            }
            // Rebuilds the column list from the compacted grid, with empty columns included.
            blockList = grid.getBlocks();
        }
        
        {
            // Columns are renumbered by list index from 0, so a grid whose first column is not 0
            // is shifted; empty columns still take an index.
            int position = 0;
            for (Set<Block> blockSet : blockList) {
                for (Block block : blockSet) {
                    // assign position to all nodes of block
                    for (NodeInfo info : block.getNodeInfoSet()) {
                        info.position = new NodePosition(position);
                    }
                }
                position++;
            }
        }
    }
    
    private static void calculateNodePositions(Set<Node> entryNodes, Map<Node, NodeInfo> nodeInfoMap) {
        LinkedList<NodeInfo> pendingList = new LinkedList<NodeInfo>();
        
        int entryOffset = 0;
        for (Node node : entryNodes) {
            NodeInfo info = nodeInfoMap.get(node);
            info.setFractionOffsetWidth(GroupInterval.getInterval(new Rational<BigIntegerRing>(new BigIntegerRing(entryOffset)),new Rational<BigIntegerRing>(BigIntegerRing.ONE)));
            pendingList.add(info);
            entryOffset++;
        }
        
        while (!pendingList.isEmpty()) {
            NodeInfo node = pendingList.removeFirst();
            List<NodeInfo> children = node.getChildren();
            
            if (children == null || children.isEmpty()) {
                continue;
            }
            
            Rational<BigIntegerRing> childWidth = node.fraction.getLength().div(new BigIntegerRing(children.size()));
            Rational<BigIntegerRing> childOffset = node.fraction.getStart();
            
            for (NodeInfo child : children) {
                if (child.setFractionOffsetWidth(GroupInterval.getInterval(childOffset, childWidth))) {
                    pendingList.add(child);
                }
                
                childOffset = childOffset.add(childWidth);
            }
        }
        
        Map<Rational<BigIntegerRing>, Set<Block>> positionMap = new TreeMap<Rational<BigIntegerRing>, Set<Block>>();
        
        for (NodeInfo info : nodeInfoMap.values()) {
            Rational<BigIntegerRing> fraction = info.getFractionPosition();
            
            Block newBlock = new Block(info);
            Set<Block> newSet = new TreeSet<Block>();
            
            Set<Block> intervalSet = positionMap.get(fraction);
            if (intervalSet != null) {
                for (Block block : intervalSet) {
                    if (block.isAdjacentOrOverlapping(newBlock)) {
                        newBlock = block.merge(newBlock);
                    } else {
                        newSet.add(block);
                    }
                }
            }
            
            newSet.add(newBlock);
            
            positionMap.put(fraction, newSet);
        }
        
        // TODO: simplify compaction
        
        // Compact blocks
        // first upwards
        {
            List<Set<Block>> blockList = new ArrayList<Set<Block>>();
            blockList.addAll(positionMap.values());
            if (!blockList.isEmpty()) {
                boolean change = true;
                while (change) {
                    change = false;
                    
                    List<Set<Block>> newBlockList = new ArrayList<Set<Block>>();
                    
                    Set<Block> prevBlockSet = null;
                    
                    for (Set<Block> nextBlockSet : blockList) {
                        if (prevBlockSet != null) {
                            for (Block nextBlock : CollectionUtil.newSet(nextBlockSet)) {
                                boolean canFit = true;
                                for (Block prevBlock : prevBlockSet) {
                                    if (prevBlock.isAdjacentOrOverlapping(nextBlock)) {
                                        canFit = false;
                                        break;
                                    }
                                }
                                if (canFit) {
                                    nextBlockSet.remove(nextBlock);
                                    prevBlockSet.add(nextBlock);
                                    change = true;
                                }
                            }
                        }
                        if (!nextBlockSet.isEmpty()) {
                            if (prevBlockSet != null) {
                                newBlockList.add(prevBlockSet);
                            }
                            prevBlockSet = nextBlockSet;
                        }
                    }
                    if (prevBlockSet != null) {
                        newBlockList.add(prevBlockSet);
                    }
                    
                    blockList = newBlockList;
                }
            }
            
            Collections.reverse(blockList);
            
            // Compact downwards
            if (!blockList.isEmpty()) {
                boolean change = true;
                while (change) {
                    change = false;
                    
                    List<Set<Block>> newBlockList = new ArrayList<Set<Block>>();
                    
                    Set<Block> prevBlockSet = null;
                    
                    for (Set<Block> nextBlockSet : blockList) {
                        if (prevBlockSet != null) {
                            for (Block nextBlock : CollectionUtil.newSet(nextBlockSet)) {
                                boolean canFit = true;
                                for (Block prevBlock : prevBlockSet) {
                                    if (prevBlock.isAdjacentOrOverlapping(nextBlock)) {
                                        canFit = false;
                                        break;
                                    }
                                }
                                if (canFit) {
                                    nextBlockSet.remove(nextBlock);
                                    prevBlockSet.add(nextBlock);
                                    change = true;
                                }
                            }
                        }
                        if (!nextBlockSet.isEmpty()) {
                            if (prevBlockSet != null) {
                                newBlockList.add(prevBlockSet);
                            }
                            prevBlockSet = nextBlockSet;
                        }
                    }
                    if (prevBlockSet != null) {
                        newBlockList.add(prevBlockSet);
                    }
                    
                    blockList = newBlockList;
                }
            }
            
            Collections.reverse(blockList);
            
            // Calculate Positions
            for (int i=0; i<blockList.size(); i++) {
                for (Block block : blockList.get(i)) {
                    for (NodeInfo info : block.getNodeInfoSet()) {
                        info.position = new NodePosition(i);
                    }
                }
            }
        }
        
        // Compact above
        {
            for (Node node : entryNodes) {
                NodeInfo info = nodeInfoMap.get(node);
                info.compact();
            }
        }
    }
    
    /**
     * Nodes must occupy ___unique___ cells in the layout grid!
     */
    private static void insertNodesInGrid(Grid grid, Map<Node, NodeInfo> nodeInfoMap) {
        for (NodeInfo info : nodeInfoMap.values()) {
            grid.insertNode(info);
        }
    }
    
    /**
     * Edges must occupy ___unique___ cells (with same orientation/style) in the layout grid!
     */
    private static Map<Edge, EdgeInfo> calculateEdgeInfo(Graph graph, Grid grid, Map<Node, NodeInfo> nodeInfoMap) {
        Map<Edge, EdgeInfo> edgeInfoMap = CollectionUtil.newMap();
        
        // Each edge's shape depends on the levels and positions of its end nodes, so every
        // NodeInfo must already have both. Shapes are tried from the most specific to the most
        // general: an IllegalArgumentException from a shape's constructor or from grid.insertEdge
        // moves on to the next shape.
        for (Edge edge : graph.getEdges()) {
            NodeInfo source = nodeInfoMap.get(edge.getSource());
            NodeInfo target = nodeInfoMap.get(edge.getTarget());
            
            Level sourceLevel = source.level;
            Position sourcePosition = source.position;
            
            Level targetLevel = target.level;
            Position targetPosition = target.position;
            
            EdgeInfo info = null;
            
            // Equal levels, which includes a self-loop, give a Side edge between the two
            // positions.
            if (sourceLevel.equals(targetLevel)) { // Same level
                info = grid.insertEdge(new Side(sourcePosition, sourceLevel, targetPosition));
            } else if (sourceLevel.compareTo(targetLevel) < 0) { // source level < target level
                if (sourcePosition.equals(targetPosition)) { // Same position
                    // A straight line comes first, with Down as the fallback; an exception from
                    // Down itself is not caught.
                    try {
                        info = grid.insertEdge(new StraightDown(sourceLevel, sourcePosition, targetLevel));
                    } catch (IllegalArgumentException e) {
                        info = grid.insertEdge(new Down(sourceLevel, sourcePosition, targetLevel));
                    }
                } else { // Different position
                    // Three tries in order: DownSideEdge, then SideDownEdge, then CrossingDown,
                    // the last with no fallback.
                    try {
                        info = grid.insertEdge(new DownSideEdge(sourceLevel, sourcePosition, targetLevel, targetPosition));
                    } catch (IllegalArgumentException e) {
                        try {
                            info = grid.insertEdge(new SideDownEdge(sourceLevel, sourcePosition, targetLevel, targetPosition));
                        } catch (IllegalArgumentException f) {
                            info = grid.insertEdge(new CrossingDown(sourceLevel, sourcePosition, targetLevel, targetPosition));
                        }
                    }
                }
            } else { // source level > target level
                // The source is at the greater level here; upward edges have one shape per case
                // and no fallback.
                if (sourcePosition.equals(targetPosition)) { // Same position
                    info = grid.insertEdge(new StraightUpEdge(sourceLevel, sourcePosition, targetLevel));
                } else { // Different position
                    info = grid.insertEdge(new CrossingUp(sourceLevel, sourcePosition, targetLevel, targetPosition));
                }
            }
            
            // Each EdgeInfo is kept per edge so that doLayout can generate it after the grid gaps
            // are computed.
            edgeInfoMap.put(edge, info);
        }
        
        return edgeInfoMap;
    }
    
    /**
     * Runs the whole pipeline and writes into the graph: three properties are added, and every
     * edge or node gets a value for them; then each node and edge is generated from the grid. Each
     * step reads the NodeInfo fields set by the step before. Nodes go into the grid before edges,
     * and calculateGaps runs only after both are in, before anything is generated.
     */
    public static void doLayout(Graph graph) {
        // Step 1: calculate forward and backward edges
        Set<Edge> forwardEdges = CollectionUtil.newSet();
        Set<Edge> backwardEdges = CollectionUtil.newSet();

        Set<Node> entryNodes = CollectionUtil.newSet();
        calculateForwardBackwardEdges(graph, entryNodes, forwardEdges, backwardEdges);

        Map<Node, NodeInfo> nodeInfoMap = setupNodeInfoMap(graph, forwardEdges);
        // setupNodeInfoMap also creates entries for edge targets, so this checks that no edge
        // leads outside the graph's node set.
        assert nodeInfoMap.size() == graph.getNodes().size();
        
        // Step 2: set level of each node (based on forward edges)
        calculateNodeLevels(entryNodes, nodeInfoMap);

        // Step 3: calculate blocks
        Map<Node, Block> blockMap = calculateNodeBlocks(entryNodes, nodeInfoMap);
        // The depth-first pass reaches every node through tree edges from some root, and those are
        // forward, so every node gets a block.
        assert blockMap.size() == nodeInfoMap.size();
        
        // Step 4: set position of each node (based on blocks)
        calculateBlockPositions(entryNodes, blockMap);
        
        // Step 5: set gaps
        Grid grid = new Grid();
        
        insertNodesInGrid(grid, nodeInfoMap);
        
        Map<Edge, EdgeInfo> edgeInfoMap = calculateEdgeInfo(graph, grid, nodeInfoMap);
        
        // Gaps are computed once the grid holds every node and edge, and before any of them is
        // generated.
        grid.calculateGaps();
        
        // Step 6: generate nodes and edges
        
        // only definitive graph values (columns in grid) should be added as node properties or edge properties!
        
        // Add 'edgeType' property
        StringProperty edgeTypeProperty = graph.addProperty(new StringProperty("$edgeType$", "Edge Type", false));
        for (Edge edge : graph.getEdges()) {
            // Edges in neither depth-first set are tagged unknown.
            edge.addProperty(new PropertyValue(edgeTypeProperty, forwardEdges.contains(edge) ? "forward" : backwardEdges.contains(edge) ? "backward" : "unknown"));
        }
        
        // Add 'nodeLevel' property
        IntegerProperty levelProperty = graph.addProperty(new IntegerProperty("$nodeLevel$", "Node Level", false));
        for (NodeInfo node : nodeInfoMap.values()) {
            node.node.addProperty(new PropertyValue(levelProperty, node.level));
        }
        
        // Add 'nodePosition' property
        IntegerProperty positionProperty =  graph.addProperty(new IntegerProperty("$nodePosition$", "Node Position", false));
        for (NodeInfo node : nodeInfoMap.values()) {
            node.node.addProperty(new PropertyValue(positionProperty, node.position));
        }
        
        // Nodes are generated in graph node order, and all of them before any edge.
        for (Node node : graph.getNodes()) {
            NodeInfo info = nodeInfoMap.get(node);
            info.generateNode(grid);
        }
        
        for (Edge edge : graph.getEdges()) {
            EdgeInfo info = edgeInfoMap.get(edge);
            info.generateEdge(edge, grid);
        }
    }
}

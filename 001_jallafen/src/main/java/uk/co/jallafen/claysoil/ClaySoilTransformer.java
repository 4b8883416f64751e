/*
 * Rewrites three block classes as they load so that harvesting them also calls ClaySoil.dropClay.
 * transform returns every other class unchanged. For a match, it takes index 0 or 1 of the paired
 * name arrays from the spelling the class arrived under. It then builds a public method that calls
 * the Block superclass's version with the same arguments and then dropClay, adds it, and re-emits
 * the bytecode. Every class, method and descriptor name in the new code comes from that one index.
 */
package uk.co.jallafen.claysoil;

import static org.objectweb.asm.Opcodes.*;

import cpw.mods.fml.relauncher.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LocalVariableNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public class ClaySoilTransformer implements IClassTransformer
{
	/**
	 * Each array pairs a long name at index 0 with a short one at index 1. The order must match
	 * across all arrays, because a single index selects from every one of them.
	 */
	private static final String[] harvestedMethodName = {"onBlockHarvested","a"};
	private static final String[] worldClassFullName = {"net/minecraft/world/World","aab"};
	private static final String[] blockClassFullName = {"net/minecraft/block/Block","apa"};
	private static final String[] playerClassFullName = {"net/minecraft/entity/player/EntityPlayer","sq"};
	private static final String[] dirtClassFullName = {"net/minecraft/block/BlockDirt","ama"};
	private static final String[] grassClassFullName = {"net/minecraft/block/BlockGrass","amp"}; 
	private static final String[] myceliumClassFullName = {"net/minecraft/block/BlockMycelium","ann"};
	/**
	 * The name handed to transform uses dots, while bytecode references use slashes, so the
	 * comparisons need these dotted copies; the short names contain no separators and stay the
	 * same.
	 */
	private static String[] dirtClassDottedName = {dirtClassFullName[0].replace('/', '.'), dirtClassFullName[1]};
	private static String[] grassClassDottedName = {grassClassFullName[0].replace('/', '.'), grassClassFullName[1]};
	private static String[] myceliumClassDottedName = {myceliumClassFullName[0].replace('/', '.'), myceliumClassFullName[1]};
	
	public byte[] transform(String name, String transformedName, byte[] bytes)
	{
		String[] classToUse;
		int nameIdx;
		// nameIdx records which spelling matched; classToUse records the class, which is needed
		// for the "this" entry in the local variable table.
		if (name.equals(dirtClassDottedName[0]))
		{
			nameIdx = 0;
			classToUse = dirtClassFullName;
		}
		else if (name.equals(dirtClassDottedName[1]))
		{
			nameIdx = 1;
			classToUse = dirtClassFullName;
		}
		else if (name.equals(grassClassDottedName[0]))
		{
			nameIdx = 0;
			classToUse = grassClassFullName;
		}
		else if (name.equals(grassClassDottedName[1]))
		{
			nameIdx = 1;
			classToUse = grassClassFullName;
		}
		else if (name.equals(myceliumClassDottedName[0]))
		{
			nameIdx = 0;
			classToUse = myceliumClassFullName;
		}
		else if (name.equals(myceliumClassDottedName[1]))
		{
			nameIdx = 1;
			classToUse = myceliumClassFullName;
		}
		else
		{
			return bytes;
		}
		
		// Flags 0 keep the debug info and frames as they are in the incoming bytes.
		ClassNode cn = new ClassNode();
		ClassReader cr = new ClassReader(bytes);
        cr.accept(cn, 0);
        
        // The descriptor (World, int, int, int, int, EntityPlayer) returning void must match the
        // superclass method exactly, or the new method would not override it.
        MethodNode method = new MethodNode(ACC_PUBLIC, harvestedMethodName[nameIdx], "(L" + worldClassFullName[nameIdx] + ";IIIIL" + playerClassFullName[nameIdx] + ";)V", null, null);        
		
        LabelNode start1 = new LabelNode(new Label());
        method.instructions.add(start1);
        // Slots follow the descriptor: 0 is this, 1 is world, 2 to 4 are x, y and z, 5 is meta and
        // 6 is player. Each int takes one slot, so player sits at 6.
        method.instructions.add(new VarInsnNode(ALOAD, 0));
        method.instructions.add(new VarInsnNode(ALOAD, 1));
        method.instructions.add(new VarInsnNode(ILOAD, 2));
        method.instructions.add(new VarInsnNode(ILOAD, 3));
        method.instructions.add(new VarInsnNode(ILOAD, 4));
        method.instructions.add(new VarInsnNode(ILOAD, 5));
        method.instructions.add(new VarInsnNode(ALOAD, 6));
        // INVOKESPECIAL on Block runs the superclass body directly. A virtual dispatch would land
        // back in this new method and recurse.
        method.instructions.add(new MethodInsnNode(INVOKESPECIAL,blockClassFullName[nameIdx],harvestedMethodName[nameIdx],"(L" + worldClassFullName[nameIdx] + ";IIIIL" + playerClassFullName[nameIdx] + ";)V"));
        
        LabelNode start2 = new LabelNode(new Label());
        method.instructions.add(start2);
        // dropClay takes (World, EntityPlayer, int, int, int), so the player is pushed before the
        // coordinates and meta is not passed. Changing dropClay's parameters means changing the
        // descriptor below as well.
        method.instructions.add(new VarInsnNode(ALOAD, 1));
        method.instructions.add(new VarInsnNode(ALOAD, 6));
        method.instructions.add(new VarInsnNode(ILOAD, 2));
        method.instructions.add(new VarInsnNode(ILOAD, 3));
        method.instructions.add(new VarInsnNode(ILOAD, 4));
        method.instructions.add(new MethodInsnNode(INVOKESTATIC, "uk/co/jallafen/claysoil/ClaySoil", "dropClay", "(L" + worldClassFullName[nameIdx] + ";L" + playerClassFullName[nameIdx] + ";III)V"));
        
        LabelNode start3 = new LabelNode(new Label());
        method.instructions.add(start3);        
        method.instructions.add(new InsnNode(RETURN));
        
        LabelNode end = new LabelNode(new Label());
        method.instructions.add(end);
        
        // The local variable table only supplies debug names; each entry spans the whole method,
        // from start1 to end.
        method.localVariables.add(new LocalVariableNode("this", "L" + classToUse[nameIdx] + ";", null, start1, end, 0));
        method.localVariables.add(new LocalVariableNode("world", "L" + worldClassFullName[nameIdx] + ";", null, start1, end, 1));
        method.localVariables.add(new LocalVariableNode("x", "I", null, start1, end, 2));
        method.localVariables.add(new LocalVariableNode("y", "I", null, start1, end, 3));
        method.localVariables.add(new LocalVariableNode("z", "I", null, start1, end, 4));
        method.localVariables.add(new LocalVariableNode("meta", "I", null, start1, end, 5));
        method.localVariables.add(new LocalVariableNode("player", "L" + playerClassFullName[nameIdx] + ";", null, start1, end, 6));
        
        cn.methods.add(method);
        
        // COMPUTE_MAXS makes the writer work out the stack depth, here at most 7 values for the
        // super call, and the local count, so the method node sets neither.
        ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        cn.accept(cw);
        return cw.toByteArray();
	}
}

// Stand-in for the game engine, which can't be had here: the class-file agent.
package engine;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.GeneratorAdapter;
import org.objectweb.asm.commons.Method;

/**
 * Rewrites the classes of the default package as they load: each native method gets a body that
 * calls {@link Engine#dispatch} and returns its answer (the primitive default for null), each
 * call of System.loadLibrary becomes a no-op, and the file name given to a java.io file
 * constructor goes through {@link Engine#path} (the game names its files as on Windows).
 */
public final class Agent implements ClassFileTransformer
{
	static final String ENGINE = "engine/Engine";
	static final String PATH = "(Ljava/lang/String;)Ljava/lang/String;";
	static final java.util.Set<String> FILES = java.util.Set.of("java/io/File", "java/io/FileReader", "java/io/FileWriter", "java/io/FileInputStream", "java/io/FileOutputStream");
	static final String DISPATCH = "(Ljava/lang/Object;Ljava/lang/Class;Ljava/lang/String;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;";

	public static void premain(String args, Instrumentation inst)
	{
		inst.addTransformer(new Agent());
	}

	@Override
	public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes)
	{
		if (name == null || name.indexOf('/') >= 0 || loader == null)
			return null;
		try
		{
			return rewrite(bytes);
		}
		catch (Throwable t)
		{
			System.out.println("[engine] agent failed on " + name + ": " + t);
			return null;
		}
	}

	/** The rewritten class, or null when it has no native method, loadLibrary call or file constructor. */
	static byte[] rewrite(byte[] bytes)
	{
		ClassReader reader = new ClassReader(bytes);
		ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
		boolean[] changed = { false };
		reader.accept(new ClassVisitor(Opcodes.ASM9, writer)
		{
			String owner;

			@Override
			public void visit(int version, int access, String name, String sig, String sup, String[] ifs)
			{
				owner = name;
				super.visit(version, access, name, sig, sup, ifs);
			}

			@Override
			public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exc)
			{
				if ((access & Opcodes.ACC_NATIVE) != 0)
				{
					changed[0] = true;
					// The JVM lets no native method have a body, so the flag is cleared before
					// visitEnd writes one; with the flag set, the method would be linked to native
					// code.
					int plain = access & ~Opcodes.ACC_NATIVE;
					MethodVisitor mv = super.visitMethod(plain, name, desc, sig, exc);
					return new MethodVisitor(Opcodes.ASM9, mv)
					{
						@Override
						public void visitEnd()
						{
							body(new GeneratorAdapter(mv, plain, name, desc), owner, name, desc, (plain & Opcodes.ACC_STATIC) != 0);
						}
					};
				}
				return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, name, desc, sig, exc))
				{
					@Override
					public void visitMethodInsn(int op, String cls, String m, String d, boolean itf)
					{
						if (op == Opcodes.INVOKESTATIC && cls.equals("java/lang/System") && m.equals("loadLibrary"))
						{
							changed[0] = true;
							// POP drops the library name, so nothing is loaded, whereas
							// System.loadLibrary loads the native library or throws
							// UnsatisfiedLinkError.
							super.visitInsn(Opcodes.POP);
							return;
						}
						// a file of the game by its Windows name: the name as a path here
						if (op == Opcodes.INVOKESPECIAL && m.equals("<init>") && FILES.contains(cls))
						{
							if (d.equals("(Ljava/lang/String;)V"))
							{
								changed[0] = true;
								super.visitMethodInsn(Opcodes.INVOKESTATIC, ENGINE, "path", PATH, false);
							}
							else if (d.equals("(Ljava/lang/String;Z)V"))
							{
								changed[0] = true;
								super.visitInsn(Opcodes.SWAP);
								super.visitMethodInsn(Opcodes.INVOKESTATIC, ENGINE, "path", PATH, false);
								super.visitInsn(Opcodes.SWAP);
							}
						}
						super.visitMethodInsn(op, cls, m, d, itf);
					}
				};
			}
		}, 0);
		return changed[0] ? writer.toByteArray() : null;
	}

	/** return (T) Engine.dispatch(this|null, Owner.class, name, desc, new Object[]{args...}); */
	static void body(GeneratorAdapter g, String owner, String name, String desc, boolean isStatic)
	{
		g.visitCode();
		if (isStatic)
			g.push((String) null);
		else
			g.loadThis();
		g.push(Type.getObjectType(owner));
		g.push(name);
		g.push(desc);
		g.loadArgArray();
		g.invokeStatic(Type.getObjectType(ENGINE), new Method("dispatch", DISPATCH));
		Type ret = Type.getReturnType(desc);
		switch (ret.getSort())
		{
		case Type.VOID:
			g.pop();
			break;
		case Type.OBJECT:
		case Type.ARRAY:
			g.checkCast(ret);
			break;
		default:
			// Engine.asI(Object)I, asZ, asF ... turn null into the primitive default
			g.invokeStatic(Type.getObjectType(ENGINE), new Method("as" + ret.getDescriptor(), ret, new Type[] { Type.getType(Object.class) }));
			break;
		}
		g.returnValue();
		g.endMethod();
	}
}

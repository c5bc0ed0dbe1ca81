/*
 * Keeps one static list of loaded textures so each texture name is loaded once and then shared.
 * The lookup-first methods search by name, load a new CGTexture only on a miss, and append it only
 * when a loader returns a positive value. When loading fails, the Create* methods return
 * emptyTexture and the path-based AddTexture returns null. Init must run before any other method
 * because it creates the list. A later Init or ClearTextures calls Clear on entries but keeps them
 * listed, while DeleteTexture and Destroy remove entries.
 */
package dormerix.graphic2d;

import java.util.Vector;

public class TextureManager {

	/**
	 * Shared by every method and null until Init. Entries keep insertion order.
	 */
	private static Vector<CGTexture> m_array;
	
	/**
	 * Returned by the Create* methods when every loader fails, so callers get this shared object
	 * instead of a new failed one.
	 */
	public static CGTexture emptyTexture = null;
	public static CGTexture emptyLMTexture = null;

	/**
	 * Linear search comparing interned strings, so equal text matches even when the String objects
	 * differ; returns null when nothing matches.
	 */
	public static CGTexture Find(String name) {
		int n = m_array.size();
		for (int i = 0; i < n; i++)
			if (m_array.elementAt(i).GetName().intern() == name.intern())
				return m_array.elementAt(i);

		return null;
	}

	public static CGTexture AddTexture(String nameorig, int width, int heigth, int[] bits, int[] palette) {
		String name = new String(nameorig);
		// Strips one leading slash so "/menu/a.png" and "menu/a.png" share one entry; an empty
		// name throws here because charAt(0) has no character.
		if (name.charAt(0) == '/')
			name = name.substring(1);
		CGTexture texture = Find(name);
		if (texture != null)
			return texture;

		System.out.println("TRY ADD TEXTURE: " + name + " ...");
		texture = new CGTexture();
		// On failure nothing is stored, so the next call with this name tries loading again.
		if (texture.LoadTexture(name) > 0) {
			System.out.println("ADD TEXTURE: " + name + "   ...OK");
			m_array.addElement(texture);
		} else {
			System.out.println("Brak tekstury " + nameorig);
			return null;
		}

		return texture;
	}

	/**
	 * Appends without a name lookup, so the same texture or name can end up listed twice.
	 */
	public static void AddTexture(CGTexture texture) {
		m_array.addElement(texture);
	}

	public static void Init() {
		// The first call creates the list; later calls keep every entry and call Clear on each,
		// including those marked m_bNotDelete.
		if (m_array == null) {
			m_array = new Vector<CGTexture>();
		} else {
			int n = m_array.size();
			for (int i = 0; i < n; i++) {
				m_array.elementAt(i).Clear();
			}
		}
	}

	public static CGTexture FindTexture(String name) {
		int n = m_array.size();
		for (int i = 0; i < n; i++){
			if (m_array.elementAt(i).GetName().intern() == name.intern())
				return m_array.elementAt(i);
		}

		return null;
	}

	public static void ClearTextures() {
		System.out.println("TEXTURE MANAGER : CLEAR ALL TEXTURES !!!");
		// Entries stay listed after Clear, so FindTexture still returns them; textures with
		// m_bNotDelete true are skipped.
		for (int i = m_array.size() - 1; i >= 0; i--) {
			if ( m_array.elementAt(i).m_bNotDelete == false) {
				m_array.elementAt(i).Clear();
			}
		}
	}

	public static CGTexture CreateTexture(String name) {
		CGTexture texture = FindTexture(name);

		if (texture == null) {
			texture = new CGTexture();
			// Tries the regular loader first and the DDS loader second.
			if (texture.LoadTexture(name) > 0) {
				texture.m_bNotDelete = false;
				m_array.addElement(texture);
			} else if (texture.LoadDDSTexture(name) > 0) {
				texture.m_bNotDelete = false;
				m_array.addElement(texture);
			} else {
				texture = emptyTexture;
			}
		}

		return texture;
	}

	/**
	 * The flag is applied only when the texture is newly loaded; an existing entry keeps its own
	 * flag.
	 */
	public static CGTexture CreateTexture(String name, boolean bNotDelete) {
		CGTexture texture = FindTexture(name);

		if (texture == null) {
			texture = new CGTexture();
			if (texture.LoadTexture(name) > 0) {
				texture.m_bNotDelete = bNotDelete;
				m_array.addElement(texture);
			} else if (texture.LoadDDSTexture(name) > 0) {
				texture.m_bNotDelete = bNotDelete;
				m_array.addElement(texture);
			} else {
				texture = emptyTexture;
			}
		}

		return texture;
	}

	public static CGTexture CreateFilteredTexture(String name) {
		CGTexture texture = FindTexture(name);

		if (texture == null) {
			texture = new CGTexture();
			if (texture.LoadFilteredTexture(name) > 0) {
				texture.m_bNotDelete = false;
				m_array.addElement(texture);
			} else if (texture.LoadDDSTexture(name) > 0) {
				texture.m_bNotDelete = false;
				m_array.addElement(texture);
			} else {
				texture = emptyTexture;
			}
		}
		return texture;
	}

	public static CGTexture CreateFilteredTexture(String name, boolean bNotDelete) {
		CGTexture texture = FindTexture(name);
		if (texture == null) {
			texture = new CGTexture();
			if (texture.LoadFilteredTexture(name) > 0) {
				texture.m_bNotDelete = bNotDelete;
				m_array.addElement(texture);
			} else if (texture.LoadDDSTexture(name) > 0) {
				texture.m_bNotDelete = bNotDelete;
				m_array.addElement(texture);
			} else {
				texture = emptyTexture;
			}
		}

		return texture;
	}

	/**
	 * Restore runs on whatever CreateFilteredTexture returns, including emptyTexture after a
	 * failed load.
	 */
	public static CGTexture AddTexture(String name) {
		CGTexture texture = CreateFilteredTexture(name);
		texture.Restore();
		return texture;
	}

	public static CGTexture CreateTexture3D(String name) {
		CGTexture texture = FindTexture(name);

		// The 3D variants have no DDS fallback: one failed load yields emptyTexture.
		if (texture == null) {
			texture = new CGTexture();
			if (texture.LoadTexture3D(name) > 0) {
				texture.m_bNotDelete = false;
				m_array.addElement(texture);
			} else {
				texture = emptyTexture;
			}
		}
		return texture;
	}

	public static CGTexture CreateFilteredTexture3D(String name) {
		CGTexture texture = FindTexture(name);
		if (texture == null) {
			texture = new CGTexture();
			if (texture.LoadFilteredTexture3D(name) > 0) {
				texture.m_bNotDelete = false;
				m_array.addElement(texture);
			} else {
				texture = emptyTexture;
			}
		}

		return texture;
	}
	
	
	/**
	 * Compares by reference and removes only the first match; a texture not in the list is
	 * ignored.
	 */
	public static void DeleteTexture(CGTexture texture) {
		int n = m_array.size();
		for (int i = 0; i < n; i++) {
			if (m_array.elementAt(i) == texture) {
				m_array.remove(i);
				return;
			}
		}
	}

	public static void Destroy() {
		// Empties the list without calling Clear on the entries.
		m_array.removeAllElements();
	}

}

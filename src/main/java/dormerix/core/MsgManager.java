package dormerix.core;

import java.util.Vector;

/**
 * Input queues between the UI thread, which adds touches, and the GL thread, which reads them in
 * ApplicationData.Step. Every access locks the queue, so both threads may call at any time.
 */
public class MsgManager
{
	private static final Vector<TouchCommand> m_TouchQueue = new Vector<TouchCommand>();
	private static final Vector<KeyCommand> m_KeyQueue = new Vector<KeyCommand>();

	/**
	 * type: 1 down, 0 up, 2 move.
	 */
	public static void onTouch(int x, int y, int type)
	{
		synchronized (m_TouchQueue)
		{
			m_TouchQueue.addElement(new TouchCommand(x, y, type));
		}
	}

	/**
	 * Returns the oldest queued touch, or null when none is queued. With bRemove false the
	 * command stays queued until removeTouchCommand.
	 */
	public static TouchCommand getTouchCommand(boolean bRemove)
	{
		synchronized (m_TouchQueue)
		{
			if (m_TouchQueue.isEmpty())
				return null;
			TouchCommand cmd = m_TouchQueue.firstElement();
			if (bRemove)
				m_TouchQueue.removeElementAt(0);
			return cmd;
		}
	}

	public static void removeTouchCommand()
	{
		synchronized (m_TouchQueue)
		{
			if (!m_TouchQueue.isEmpty())
				m_TouchQueue.removeElementAt(0);
		}
	}

	public static void clearTouchCommands()
	{
		synchronized (m_TouchQueue)
		{
			m_TouchQueue.removeAllElements();
		}
	}

	/**
	 * Returns the oldest queued key, or null when none is queued. With bRemove false the command
	 * stays queued until removeKeyCommand.
	 */
	public static KeyCommand getKeyCommand(boolean bRemove)
	{
		synchronized (m_KeyQueue)
		{
			if (m_KeyQueue.isEmpty())
				return null;
			KeyCommand cmd = m_KeyQueue.firstElement();
			if (bRemove)
				m_KeyQueue.removeElementAt(0);
			return cmd;
		}
	}

	public static void removeKeyCommand()
	{
		synchronized (m_KeyQueue)
		{
			if (!m_KeyQueue.isEmpty())
				m_KeyQueue.removeElementAt(0);
		}
	}

	public static void clearKeyCommands()
	{
		synchronized (m_KeyQueue)
		{
			m_KeyQueue.removeAllElements();
		}
	}
}

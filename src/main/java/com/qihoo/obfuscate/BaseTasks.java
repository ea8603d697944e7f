package com.qihoo.obfuscate;

/** AsyncResultTask under another name. */
public abstract class BaseTasks extends AsyncResultTask {
}

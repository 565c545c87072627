package unnamed;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import netscape.security.PrivilegeManager;

/**
 * Handles all the miscellaneous chores associated with managing permanent user settings.
 * Settings are stored in a file inside a folder of the user's home directory.
 */
public class SettingsStore {
    /** File handling modes. Settings are loaded from the file, but never saved */
    public static final int MODE_DEFAULT = 1;

    /** File handling modes. Settings are saved to the file, creating the folder if necessary */
    public static final int MODE_SAVE = 2;

    /** File handling modes. Settings are first loaded from the file, and then saved to that same file */
    public static final int MODE_LOAD_AND_SAVE = 3;

    /** The file handling mode */
    public int mode = MODE_DEFAULT;
    /** Location of the files the store writes to */
    public File directory = null;
    /** Location of the specific file the store writes to */
    public File file = null;
    /** File read/writes are delegated to this Properties instance */
    public Properties properties = new Properties();

    /** Name of the file to store settings in */
    public String fileName = null;
    /** Name of the folder to store settings in */
    public String folderName = null;

    /** Instantiates a SettingsStore object.
     * The new instance constructed using the default constructor isn't usable until open() is
     * successfully called on it. */
    public SettingsStore() {}

    /** Instantiates a SettingsStore object that can write a file of fileName in a folder of
     *     folderName in the user's home directory. The new instance is usable only after
     * open() is successfully called on it. */
    public SettingsStore(String folderName, String fileName) {
        // save values for deferred opening
        this.fileName = fileName;
        // Nothing is touched on disk here; open() must be called before any file access.
        this.folderName = folderName;
    }

    /** Opens the settings file with the supplied fileHandlingMode, and creates a settings folder
     *     if necessary.
     * If appropriate, reads information from the settings file.
     * @throws FileNotFoundException if the settings file can't be opened or created */
    public void open(int fileHandlingMode) throws IOException, FileNotFoundException {
        // store the mode for later use
        this.mode = fileHandlingMode;

        // open the files
        try {
            // try to open normally
            this.prepareFiles(fileHandlingMode);
        }
        catch (SecurityException e) {
            // the open failed because of a security violation, so ask for file access and try again
            try {
                // Probes for the security classes by name, so a missing class lands in the catch
                // blocks below instead of failing at load.
                Class.forName(Messages.identity("com.ms.security.PolicyEngine"));
                // Asserts file access permission, then falls through to the second prepareFiles
                // attempt.
                PolicyEngine.assertPermission(PermissionID.FILEIO);
            }
            catch (UnsatisfiedLinkError | NoClassDefFoundError ignore) {
            }
            catch (ClassNotFoundException ignore) {
                // The privilege request is only made when the feature flag reports false.
                if (FeatureFlags.allowsPrivilegeRequest() == false) {
                    try {
                        Class.forName(Messages.identity("netscape.security.PrivilegeManager"));
                        PrivilegeManager.enablePrivilege(Messages.identity("UniversalFileAccess"));
                    }
                    catch (ClassNotFoundException e2) {
                    }
                }
            }
            // Retries once after asking for permission; a second SecurityException becomes an
            // IOException carrying the first error's message.
            try {
                prepareFiles(fileHandlingMode);
            }
            catch (SecurityException ignore) {
                // The original exception e is reported, not the one from the retry.
                throw new IOException(Messages.identity("SecurityException ") + e.getMessage());
            }
        }
    }

    /**@param fileHandlingMode the mode in which to open the property files
     * @throws SecurityException if access to the files is denied
     * @throws IOException in case of error reading or creating the file
     * @throws FileNotFoundException if the settings file can't be opened or created */
    private void prepareFiles(int fileHandlingMode) throws SecurityException, IOException, FileNotFoundException {
        // get the home directory
        String homeDirectory = System.getProperty(Messages.identity("user.home"));

        // create the proper file and directory handles
        this.file = new File(homeDirectory, this.folderName + File.separator + this.fileName);
        // Both branches name the same folder; only the trailing separator in the path differs.
        if (FeatureFlags.useFlatLayout()) {
            // leave out the separator at the end of the directory path
            this.directory = new File(homeDirectory, this.folderName);
        }
        else {
            this.directory = new File(homeDirectory, this.folderName + File.separator);
        }

        // if the directory doesn't exist, and we're in either save type mode, create it
        if (!this.directory.exists()) {
            // A missing folder is created only in the save modes; in MODE_DEFAULT nothing is
            // loaded and properties stay empty.
            if (fileHandlingMode == MODE_SAVE || fileHandlingMode == MODE_LOAD_AND_SAVE) this.directory.mkdirs();
        }
        // else load
        else if ((fileHandlingMode == MODE_DEFAULT) || (fileHandlingMode == MODE_LOAD_AND_SAVE)) {
            // Runs only when the folder exists, so a missing file inside an existing folder throws
            // FileNotFoundException.
            FileInputStream stream = new FileInputStream(this.file);
            try {
                this.properties.load(stream);
            }
            finally {
                stream.close();
            }
        }
    }

    /** Saves any properties managed by this object.
     * This method should be called just before your application exits.
     * @throws IOException in case of error saving the settings file */
    public void save() throws IOException, SecurityException {
        try {
            // if it's time to save, do so
            if (this.mode == MODE_SAVE || this.mode == MODE_LOAD_AND_SAVE) {
                // Overwrites the whole file with the current properties; nothing is written in
                // MODE_DEFAULT.
                FileOutputStream stream = new FileOutputStream(this.file);
                this.properties.save(stream, Messages.identity(" MapGuide ") + this.fileName);
                stream.close();
            }
        }
        catch (SecurityException e) {
            try {
                Class.forName(Messages.identity("com.ms.security.PolicyEngine"));
                PolicyEngine.assertPermission(PermissionID.FILEIO);
            }
            catch (ClassNotFoundException ignore) {
                if (FeatureFlags.allowsPrivilegeRequest() == false) {
                    try {
                        Class.forName(Messages.identity("netscape.security.PrivilegeManager"));
                        PrivilegeManager.enablePrivilege(Messages.identity("UniversalFileAccess"));
                    }
                    catch (ClassNotFoundException e2) {
                    }
                }
            }
            try {
                // if it's time to save, do so
                if (this.mode == MODE_SAVE || this.mode == MODE_LOAD_AND_SAVE) {
                    FileOutputStream stream = new FileOutputStream(this.file);
                    // The retry repeats the same save after permission has been requested, and its
                    // failure is reported with the first exception's message.
                    this.properties.save(stream, Messages.identity("MapGuide Viewer Properties ") + this.fileName);
                    stream.close();
                }
            }
            catch (SecurityException ignore) {
                throw new IOException(Messages.identity("SecurityException ") + e.getMessage());
            }
        }
    }

    /** @return an enumeration of the settings this object currently knows about */
    public Enumeration keys() {
        // Includes every key loaded from the file plus any put since.
        return this.properties.propertyNames();
    }

    /** Remove a property known to the registry.
     * If the argument is a property known by the registry, return the value of the property, otherwise
     *     return null. */
    public String removeProperty(String name) {
        // Returns null when the name is unknown; values are always stored as strings by the put
        // methods.
        return (String) this.properties.remove(name);
    }

    /** Retrieve a string property setting from the registry. */
    public String getString(String name) {
        return this.properties.getProperty(name);
    }

    /** Retrieve an int property setting from the registry.
     * If the requested info doesn't exist or isn't a number, defaultValue is returned instead. */
    public int getInt(String name, int defaultValue) {
        try {
            // A missing key passes null to Integer, which throws NumberFormatException, so it also
            // yields defaultValue.
            return (new Integer(this.properties.getProperty(name))).intValue();
        }
        catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Retrieve a boolean property setting from the registry.
     * If the requested info doesn't exist, defaultValue is returned instead. */
    public boolean getBoolean(String name, boolean defaultValue) {
        String temp = this.properties.getProperty(name);
        // Any stored text other than "true", ignoring case, reads as false, e.g. "yes" gives
        // false.
        return temp == null ? defaultValue : new Boolean(temp).booleanValue();
    }

    /** Save a property setting to the registry. If a property with the argument name exists, saving it
     *     overwrites the previous value. */
    public void putString(String name, String value) throws IllegalArgumentException {
        // null values are illegal
        if (name == null || value == null) {
            // Properties cannot hold nulls, so both name and value are rejected up front.
            throw new IllegalArgumentException(Messages.identity("null parameter in saveString(") + name +
                Messages.identity(", ") + value + Messages.identity(")"));
        }

        // store the property
        this.properties.put(name, value);
    }

    /** Save a property setting to the registry. If a property with the argument name exists, saving it
     *     overwrites the previous value. */
    public void putInt(String name, int value) {
        // null values are illegal
        if (name == null) throw new IllegalArgumentException(Messages.identity("null parameter key"));

        // store the property
        this.properties.put(name, new Integer(value).toString());
    }

    /** Save a property setting to the registry. If a property with the argument name exists, saving it
     *     overwrites the previous value. */
    public void putBoolean(String name, boolean value) throws IllegalArgumentException {
        // null values are illegal
        if (name == null) throw new IllegalArgumentException(Messages.identity("null parameter key"));

        // store the property
        this.properties.put(name, new Boolean(value).toString());
    }
}

/*
 * Runs an Ant build inside the current JVM and returns its log output as a string. doAntTask
 * builds an option map from a directory and target name and passes it to run. run takes the base
 * directory and build file out of the map, sets the remaining entries as user properties, adds an
 * echo target and executes the requested target. A logger writes standard and error output into
 * one in-memory buffer, which is returned.
 */
package com.brirato.adp.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.tools.ant.BuildLogger;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.apache.tools.ant.Target;
import org.apache.tools.ant.taskdefs.Echo;

/**
 * This class provides a convenience method for the client
 * to launch Ant using native java apis.
 * 
 */
public class AntLauncher
{
  /**
   * Removes entries from the caller's map, so the same map cannot be passed twice with the same
   * effect.
   */
  public static String run(HashMap antOptions) {
    Project project = new Project();
    ByteArrayOutputStream out = null; 
    try {
      out = new ByteArrayOutputStream();
      BuildLogger logger = createLogger(out);
      project.addBuildListener(logger);
      // init must come before configureProject so the project's built-in tasks and types are
      // available when the build file is parsed.
      project.init();

      String antBaseDir = (String) antOptions.remove("ant.baseDir");
      project.setBasedir(antBaseDir);
      
      File buildFile = new File( (String) antOptions.remove ("ant.file"));

      ProjectHelper.configureProject(project, buildFile);
      
      String antFilePath = buildFile.getAbsolutePath();
      // Overrides any value of the same name read during configuration with the build file's
      // absolute path.
      project.setUserProperty("ant.file" , antFilePath);
      //set properties for this build.
      for (Iterator iterator = antOptions.keySet().iterator(); iterator.hasNext();) {
        String key = (String) iterator.next();
        String value = (String) antOptions.get(key);
        System.out.println( "setting user property key:" + key +  " value: " + value );
        project.setUserProperty(key , value);
      }
      Target echotarget = new Target(); 
      echotarget.setName( "echo");
      echotarget.setProject(project);
      String antTarget = (String)antOptions.remove("ant.target");
      
      
      Echo echo = new Echo();
      echo.setMessage("Trying to Run ant using java.");
      echotarget.addTask(echo);
       
      // Registers a target named echo, which prints its message when echo is the requested target.
      project.addTarget(echotarget);
        
      project.executeTarget(antTarget);
    } catch (RuntimeException exc) {
      exc.printStackTrace();
    }

    
    return out.toString();
  }

  
  private static BuildLogger createLogger(ByteArrayOutputStream out) {
    BuildLogger logger = new DefaultLogger();
    // At info level, verbose and debug messages are filtered out of the captured output.
    logger.setMessageOutputLevel(Project.MSG_INFO);

    logger.setOutputPrintStream(new PrintStream(out));
    logger.setErrorPrintStream(new PrintStream(out));

    logger.setEmacsMode(false);

    return logger;
  }
  
  
  public static String doAntTask(String antTask, String antFileName, HashMap args ) {
    String antFileLocation = antFileName+ "//build.xml";
    HashMap props = new HashMap();
    props.put("ant.file",antFileLocation);
    props.put("ant.target",antTask);
    props.put("ant.baseDir",antFileName);
    if(args != null) {
      // Caller arguments are added after the three fixed keys, so a caller entry with one of those
      // names replaces it.
      props.putAll(args);
    }
    // Put last, so it overrides any caller value; in run it becomes an ordinary user property
    // named -debug.
    props.put("-debug","true");
    return(AntLauncher.run(props));
    
    
  }
  
   public static void main(String[] args) {
     HashMap params = new HashMap();
     params.put( "ant.file" , "c:/work/adp/build.xml");
     params.put( "ant.baseDir" , "c:/work/adp");
     params.put( "ant.target" , "buildAll");
     params.put("-debug","true");
     
     System.out.println( run(params));
   }
}

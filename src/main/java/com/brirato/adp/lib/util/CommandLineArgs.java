package com.brirato.adp.lib.util;

import com.brirato.adp.lib.LibString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Allows easier manipulation of command line arguments.
 *
 * Parses command line arguments into Strings.
 * Each option is assumed to start with a hyphen '-'
 * Each option is followed by zero or more values.
 * Values need to be enclosed in quotes if they contain spaces.
 * To specify a negative number, use '--' before that number.
 *
 * This implementation is NOT thread-safe.
 */
public class CommandLineArgs
{
    /**
     * Initializes this instance with the given help message.
     *
     * @param helpMessage The usage line printed when arguments are invalid.
     */
    public CommandLineArgs(String helpMessage)
    {
        _helpMessage = helpMessage;
        _descriptors = new HashMap();
        _options = new HashMap();
    }
    
    /**
     * Gets the first value associated with the given option.
     *
     * @param option The option to retrieve the first value of.
     *
     * @return The first value of the given option, or null if
     * the given option does not exist.
     */
    public String getValue(String option)
    {
        // A flag is stored with an empty array, so this returns null even when the flag was given.
        // Use exists for flags.
        String[] values = (String[])_options.get(option);

        if (values == null || values.length == 0)
            return null;

        return values[0];
    }
    
    /**
     * Gets the first value associated with the given option.
     *
     * @param option The option to retrieve the first value of.
     * @param usage A usage message to print if the given option
     * does not exist. Also causes program to stop execution
     * if option does not exist.
     *
     * @return The first value of the given option; never null.
     */
    public String getRequiredValue(String option, String usage)
    {
        String value = getValue(option);

        // Exits the process with status 1 when the check fails, so a caller only ever receives an
        // accepted value.
        if (!LibString.isNonWhitespace(value))
        {
            System.err.println(usage);
            System.exit(1);
        }

        return value;
    }
    
    /**
     * Gets the first value associated with the given option.
     *
     * @param option The option to retrieve the first value of.
     * @param defaultValue A value to use if option does not
     * exist.
     *
     * @return The first value of the given option, or defaultValue
     * if the given option does not exist.
     */
    public String getValue(String option, String defaultValue)
    {
        String value = getValue(option);

        // The default also applies to a flag that was given, since flags carry no value.
        if (value == null)
            value = defaultValue;

        return value;
    }

    /**
     * Gets all values associated with the given option.
     *
     * @param option The option to retrieve the values of.
     *
     * @return All values associated with the given option,
     * or null if the option does not exist.
     */
    public String[] getValues(String option)
    {
        // Returns the stored array itself, so changes made by the caller alter the parsed result.
        return (String[])_options.get(option);
    }

    /**
     * Gets an array of the options that were specified.
     *
     * @return An array of the options that were specified.
     */
    public String[] getOptions()
    {
        // Order follows the HashMap, not the command line.
        String[] options = new String[_options.size()];
        return (String[])_options.keySet().toArray(options);
    }

    /**
     * Checks for the existence of the given option.
     *
     * This method is typically useful to check for the existence
     * of a flag option.
     *
     * @param option The option to check for.
     *
     * @return True if the given option exists at least once; false
     * if the given option does not exist.
     */
    public boolean exists(String option)
    {
        return _options.containsKey(option);
    }

    /**
     * Gets any leftover command line tokens that were neither options nor values.
     *
     * @return A non-null String array of the leftover tokens.
     */
    public String[] getLeftovers()
    {
        // Null until parse has been called.
        return _leftovers;
    }


    /**
     * Parse command line arguments and validate them against the
     * registered descriptors.
     *
     * @param args Command line args as passed into application.
     */
    public void parse(String[] args)
    {
        _options.clear();
        _leftoverList = new ArrayList();
        final int SIZE = args.length;

        int i = 0;
        String arg = null;

        while (i < SIZE)
        {
            arg = args[i];

            // Each argument must be non-empty, since charAt(0) is read, and an option token needs
            // at least two characters for the charAt(1) check.
            if (arg.charAt(0) == '-')
            {
                // look for the -- terminator
                if (arg.charAt(1) == '-')
                {
                    ++i; // skip the -- terminator
                    break; // done looking for options
                }

                // addValues returns the index of the first argument it did not consume.
                i = addValues(arg.substring(1), args, i + 1);
            }
            else
            {
              // a leftover means we're not specifying any more options
              break;
            }
        }
        addLeftovers(args, i);
        _leftovers = new String[_leftoverList.size()];
        _leftoverList.toArray(_leftovers);
        _leftoverList = null;

        // Runs after leftovers are collected. Missing required options exit with status 1 here,
        // and unknown options have already exited in addValues.
        validateArguments();
    }

    protected void validateArguments()
    {
      Iterator di = _descriptors.values().iterator();
      while(di.hasNext())
      {
        Descriptor d = (Descriptor)di.next();
        if(d.isRequired())
        {
          if(!exists(d.getName()))
          {
            printUsageAndExit("Required command line argument '-" + d.getName() + "' not specified.", 1);
          }
        }
      }
 
      Iterator oi = _options.keySet().iterator();
      while(oi.hasNext())
      {
        String option = (String)oi.next();
        if(_descriptors.get(option) == null)
        {
          printUsageAndExit("Unrecognized command line argument '-" + option + "'.", 1);
        }
      }
    }

    protected void addLeftovers(String[] args, int i)
    {
        while(i < args.length)
            _leftoverList.add(args[i++]);
    }

    protected int addValues(String arg, String[] args, int i)
    {
        if ((_lastArg != null) && (_leftoverList.size() > 0))
        {
            //cannot begin a new value list after leftovers have been added
            Descriptor       lastArgDescriptor = (Descriptor)_descriptors.get(_lastArg);
            if(lastArgDescriptor.getType()!=Descriptor.MULTI)
            {
              String msg = "'" + _lastArg + "' does not accept multiple values.";
              printUsageAndExit(msg, 1);
            }
        }

        List          values = new ArrayList();


        Descriptor       argDescriptor = (Descriptor)_descriptors.get(arg);
        // printUsageAndExit never returns, so a null descriptor is not used below.
        if(argDescriptor == null)
        {
              printUsageAndExit("Unrecognized command line argument '-" + arg + "'.", 1);
        }
        if(argDescriptor.getType() == Descriptor.SINGLE)
        { if(i>=args.length || args[i].charAt(0)=='-')
          {
              String msg = "Required value for command line argument '-" + arg + "' is missing.";
              printUsageAndExit(msg, 1);
          }
          values.add(args[i++]);
        }
        else if(argDescriptor.getType() == Descriptor.OPTIONAL)
        {
              // Consumes at most one following token, and only if it does not start with '-'.
              if(i < args.length && args[i].charAt(0)!='-')
                values.add(args[i++]);
        }
        else if(argDescriptor.getType() == Descriptor.MULTI)
        {
              // Consumes tokens up to the next one starting with '-', or the end. Zero values are
              // accepted.
              while((i < args.length) && (args[i].charAt(0) != '-'))
              {    
                  values.add(args[i++]);
              }
        }
        else if(argDescriptor.getType() == Descriptor.FLAG)
        {
              //noop
        }
        String[]       valuesArray = new String[values.size()];

        values.toArray(valuesArray);
        // A repeated option replaces its earlier values, so only the last occurrence is kept.
        _options.put(arg, valuesArray);

        _lastArg = arg;

        return i;
    }

    public static void main(String[] args)
    {
        CommandLineArgs cla = new CommandLineArgs("java com.brirato.adp.lib.orm.util.CommandLineArgs -single value -flag -multi value [...] -optional [value] [--] value [...]");
        
        cla.addSingle("single","accepts a single value only",true);
        cla.addFlag("flag","accepts no value",true);
        cla.addMulti("multi","accepts multiple values",true);
        cla.addOptional("optional","accepts an optional value",true);
        cla.parse(args);

        String[] options = cla.getOptions();
        String[] leftovers = cla.getLeftovers();

        System.err.println("Option: Value(s)");
        for (int i = 0; i < options.length; i++)
        {
            System.err.print(options[i] + ": ");

            String[] values = cla.getValues(options[i]);
            for (int j = 0; j < values.length; j++)
                System.err.print(values[j] + " ");

            System.err.println();
        }

        System.err.println("Leftovers");
        for (int i = 0; i < leftovers.length; i++)
            System.err.print(leftovers[i] + " ");
    }
    
    /**
     * Never returns; System.exit ends the JVM with the given code after the usage text is printed.
     */
    public void printUsageAndExit(String msg, int code)
    {
      System.err.println();
      System.err.println("Usage:");
      System.err.println("\t" + _helpMessage);
      System.err.println();
      System.err.println(msg);
      
      Iterator di = _descriptors.values().iterator();
      System.err.println();
      System.err.println("command line arguments:");
      while(di.hasNext())
      {
        Descriptor d = (Descriptor)di.next();
        System.err.println("\t" + d.getUsage() + " : " + d.getDescription());
      }
      System.err.println();
      System.exit(code);
    }

    protected static class Descriptor
    {
       public Descriptor(String name, String description, String type, boolean required)
       {
         _name = name;
         _description = description;
         _type = type;
         _required = required;
       }
      
       public String getName() { return _name; }
       public String getDescription() { return _description; }
       public String getType() { return _type; }
       public boolean isRequired() { return _required; }
       
       /**
        * For example, an optional SINGLE named "out" gives "[-out value]", and a required MULTI
        * named "in" gives "-in [...]".
        */
       public String getUsage()
       {
         CharBuffer buf = new CharBuffer();
         if(!_required)
           buf.append('[');
         // Types are compared by reference, which holds because the add methods pass these shared
         // constants.
         if(_type == CommandLineArgs.Descriptor.FLAG)
         {
           buf.append('-');
           buf.append(_name);
         }
         else if(_type == CommandLineArgs.Descriptor.SINGLE) 
         {
           buf.append('-');
           buf.append(_name);
           buf.append(" ");
           buf.append("value");
         }
         else if(_type == CommandLineArgs.Descriptor.OPTIONAL)
         {
           buf.append('-');
           buf.append(_name);
           buf.append(" [");
           buf.append("value]");
         }
         else if(_type == CommandLineArgs.Descriptor.MULTI)
         {
           buf.append('-');
           buf.append(_name);
           buf.append(" [");
           buf.append("...]");
         }
         if(!_required)
           buf.append(']');
           
         return (buf.toString());
       }
       
       // descriptors compare equal by name
       public boolean equals(Object obj)
       {
         if(this == obj)
         {
           return(true);
         }
         else if(obj instanceof CommandLineArgs.Descriptor)
         {
           CommandLineArgs.Descriptor that = (CommandLineArgs.Descriptor)obj;
           return(that._name.equals(this._name));
         }
         else if(obj instanceof String)
         {
          // A descriptor equals a String holding its name, but String.equals(descriptor) still
          // returns false.
          return(obj.equals(this._name));
         }
         else
           return(false);
       }
       
       public int hashCode()
       {
         return(_name.hashCode());
       }
       
       protected String _name;
       protected String _type;
       protected String _description;
       protected boolean _required;
       
       public static final String SINGLE="SINGLE";
       public static final String OPTIONAL="OPTIONAL";
       public static final String MULTI="MULTI";
       public static final String FLAG="FLAG";
    }


    public void addFlag(String name, String description, boolean required)
    {
          // Registering an existing name again replaces the earlier descriptor.
          _descriptors.put(name, new Descriptor(name, description, Descriptor.FLAG, required));
    }

    public void addMulti(String name, String description, boolean required)
    {
          _descriptors.put(name, new Descriptor(name, description, Descriptor.MULTI, required));
    }

    public void addSingle(String name, String description, boolean required)
    {
          _descriptors.put(name, new Descriptor(name, description, Descriptor.SINGLE, required));
    }
    
    public void addOptional(String name, String description, boolean required)
    {
          _descriptors.put(name, new Descriptor(name, description, Descriptor.OPTIONAL, required));
    }

    /**
     * The two-argument forms register options that are not required.
     */
    public void addFlag(String name, String description)
    {
          _descriptors.put(name, new Descriptor(name, description, Descriptor.FLAG, false));
    }

    public void addMulti(String name, String description)
    {
          _descriptors.put(name, new Descriptor(name, description, Descriptor.MULTI, false));
    }

    public void addSingle(String name, String description)
    {
          _descriptors.put(name, new Descriptor(name, description, Descriptor.SINGLE, false));
    }
    
    public void addOptional(String name, String description)
    {
          _descriptors.put(name, new Descriptor(name, description, Descriptor.OPTIONAL, false));
    }


    protected String       _helpMessage;
    /**
     * Keys are option names without the leading '-', mapped to their values, with an empty array
     * for flags.
     */
    protected HashMap       _options;
    protected HashMap      _descriptors;
    protected List         _leftoverList;
    protected String[]     _leftovers;
    protected String       _lastArg;

}

// Stand-in for the Matter (CHIP) SDK (not served): ChipDeviceController, a plain type.
package chip.devicecontroller;

public class ChipDeviceController {
}

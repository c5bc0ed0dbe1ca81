# bonus game banner, machine 1
texture /DO/bonus_1.png
size 8 4
scale 0.5 1.1
count 1
emit 0
life 1500
speed 0 0
angle 0 0
gravity 0
fade 200 400
